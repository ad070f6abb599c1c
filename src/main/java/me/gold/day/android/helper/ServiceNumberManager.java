/*
 * Holds one process-wide list of service numbers, created empty, which ServiceNumberLoader
 * replaces after a successful fetch. Lookups and clearing act on whatever list is current at the
 * time.
 */
package me.gold.day.android.helper;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.entity.ServiceNumber;

public class ServiceNumberManager {
    private static ServiceNumberManager instance = new ServiceNumberManager();

    public static ServiceNumberManager getInstance() {
        return instance;
    }
	private ServiceNumberManager() {
		serviceNumbers = new ArrayList<ServiceNumber>();
	}
	
	List<ServiceNumber> serviceNumbers;
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<ServiceNumber> getServiceNumbers() {
		return serviceNumbers;
	}
	
	public void loadServiceNumbers(Context context, Handler.Callback callback) {
		new ServiceNumberLoader(this, context, callback).execute();
    }
	
	/**
	 * Returns the first non-null entry whose typeId matches, or null when there is no match or the
	 * list is empty or null.
	 */
	public ServiceNumber getServiceNumberByType(int typeId) {
		if (serviceNumbers == null || serviceNumbers.size() == 0) {
			return null;
		}
		for (ServiceNumber item : serviceNumbers) {
			if (item == null) {
				continue;
			}
			if (item.getTypeId() == typeId) {
				return item;
			}
		}
		return null;
	}
	
	public void clearServiceNumbers() {
		if (serviceNumbers != null) {
			serviceNumbers.clear();
		}
	}
}
