/*
 * Shows class room categories as a horizontal tab strip above a pager that holds one
 * RoomListFragment per category. onCreate sets up the views and then starts ClassRoomLoadTask.
 * bindRoomTypes builds the tab adapter and one fragment per room, each fragment given its room's
 * typeId. Paging updates selectedIndex in onPageSelected, which rebinds the tabs so only the tab
 * at that index is selected and scrolls it into view. Arrows at both ends of the strip are shown
 * or hidden from the first and last visible tab positions.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.calrenor.day.base.R;

import me.gold.day.android.adapter.FragmentListAdapter;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.entity.ClassRoom;
import me.gold.day.android.ui.fragment.RoomListFragment;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CustomViewPager;

public class ClassRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	public static final String TAG = "ClassRoomActivity";
	ClassRoomActivity activity = this;

	View progressView = null;
	RecyclerView typeListView = null;
	CustomViewPager viewPager = null;
	boolean hasMoreRight = true;
	/**
	 * Index of both the highlighted tab and the current pager page. The adapter reads it on every
	 * bind and onPageSelected writes it.
	 */
	int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_class_room);

		initViews();

		loadRoomTypes();
	}

	/**
	 * Set during binding to the name view at selectedIndex, so it holds whichever such view was
	 * bound last.
	 */
	View selectedTypeView = null;
	LinearLayoutManager layoutManager;

	void initViews() {
		setAppCommonTitle(activity.getResources().getString(R.string.find_item_lab_study));
		typeListView = (RecyclerView) findViewById(R.id.recycleView);
		layoutManager = new LinearLayoutManager(this);
		// Horizontal orientation turns the list into a scrolling tab strip, and the arrow logic
		// reads its first and last visible positions.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		typeListView.setLayoutManager(layoutManager);
		progressView = findViewById(R.id.appprogressView);
		viewPager = (CustomViewPager)findViewById(R.id.viewPager);
		viewPager.setPagingEnabled(true);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Does nothing once hasMoreRight is false. Otherwise the left arrow hides when the first
	 * visible item is 0, and the right arrow hides when the last completely visible item is
	 * itemCount - 1.
	 */
	void updateMoreArrows(){
		if(hasMoreRight) {
			if (layoutManager.findFirstVisibleItemPosition() == 0) {//第一个，不可向左
				View v4 = findViewById(R.id.img_more_left);
				if(v4 != null) v4.setVisibility(View.GONE);
			} else {
				View v4 = findViewById(R.id.img_more_left);
				if(v4 != null) v4.setVisibility(View.VISIBLE);
			}
			// Uses the last completely visible item, so a final tab that is only partly on screen
			// keeps the right arrow visible.
			if (layoutManager.findLastCompletelyVisibleItemPosition() == typeListView.getAdapter().getItemCount() - 1) {//最后一个时，隐藏右移的标记
				View v4 = findViewById(R.id.img_more_right);
				if(v4 != null) v4.setVisibility(View.GONE);
			} else {
				View v4 = findViewById(R.id.img_more_right);
				if(v4 != null) v4.setVisibility(View.VISIBLE);
			}
		}
	}

	void bindRoomTypes(List<ClassRoom> rooms) {
		// A null or empty list binds nothing and leaves the progress view showing.
		if(rooms != null && rooms.size() != 0) {
			TypeAdapter adpter = new TypeAdapter(rooms,0);
			typeListView.setAdapter(adpter);
			// Cache size equals the room count, so tab views scrolled off screen can be kept
			// rather than rebound.
			typeListView.setItemViewCacheSize(rooms.size());

			typeListView.setOnScrollListener(new ClassRoomScrollListener(this));

			View lineView = findViewById(R.id.lineView);
			if(lineView != null) lineView.setVisibility(View.VISIBLE);

			progressView.setVisibility(View.GONE);

			// Fragments follow the room order, so pager page i and tab i refer to the same room;
			// onPageSelected relies on this pairing.
			ArrayList<Fragment> fragments = new ArrayList<>();
			for (ClassRoom room : rooms) {
				Fragment fragment = new RoomListFragment();
				Bundle bundle = new Bundle();
				bundle.putLong("typeId", room.getTypeId());
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
			FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);

			// If the last visible item is the last index, the right arrow is hidden and hasMoreRight
			// is cleared for good. Later calls to updateMoreArrows then leave both arrows alone.
			if(layoutManager.findLastVisibleItemPosition() == rooms.size() - 1){
				View v3 = findViewById(R.id.img_more_right);
				if(v3 != null) v3.setVisibility(View.GONE);
				hasMoreRight = false;
			}else {
				View v3 = findViewById(R.id.img_more_right);
				if(v3 != null) v3.setVisibility(View.VISIBLE);
			}
			// The strip starts at its first tab, so the left arrow starts hidden.
			View v4 = findViewById(R.id.img_more_left);
			if(v4 != null) v4.setVisibility(View.GONE);
		}
	}

	void loadRoomTypes() {
		// Starts the load task. The progress view stays visible until bindRoomTypes hides it.
		ClassRoomLoadTask task = new ClassRoomLoadTask(this);
		task.execute();
	}

	class TypeAdapter extends RecyclerView.Adapter {

		final ClassRoomActivity activity = ClassRoomActivity.this;
		int initialIndex;
		List<ClassRoom> types;


		public TypeAdapter(List<ClassRoom> types,int initialIndex) {
			this.types = types;
			this.initialIndex = initialIndex;
		}

		public ClassRoom getRoom(int position) {
			// Returns null when the list is null or the position is at or past its end.
			return types != null && position < types.size() ? types.get(position) : null;
		}

		class TypeViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;
			public TypeViewHolder(View itemView) {
				super(itemView);
				nameView = (TextView) itemView.findViewById(R.id.item_name);
			}
		}

		public TypeViewHolder createTypeHolder(ViewGroup parent,int viewType) {
			View view = View.inflate(parent.getContext(),R.layout.item_title_classroom, null);
			TypeViewHolder holder = new TypeViewHolder(view);
			return holder;
		}

		/**
		 * The constructor stores the caller's list itself, so clearing here also empties that
		 * list.
		 */
		public void clearTypes() {
			if(types != null) {
				types.clear();
				notifyDataSetChanged();
			}
		}

		public void bindTypeHolder(TypeViewHolder holder, int position) {
			if(holder.nameView != null) {
				// Views are recycled, so each bind sets the selected state either way; otherwise a
				// reused view could keep a stale highlight.
				if(position == selectedIndex) {
					selectedTypeView = holder.nameView;
					selectedTypeView.setSelected(true);
				} else {
					holder.nameView.setSelected(false);
				}

				// A new listener is attached on every bind, carrying this adapter and the bound
				// position.
				holder.nameView.setOnClickListener(new ClassTypeClickListener(this,position));
				String nameStr = types.get(position).getTypeName();
				// A null type name shows as empty text.
				holder.nameView.setText(StringUtils.valueOrDefault(nameStr,""));
			}
		}


		@Override
		public int getItemCount() {
			return types.size();
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			TypeViewHolder holder = createTypeHolder(parent,viewType);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindTypeHolder((TypeViewHolder) holder,position);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		// Rebinding every tab highlights the new index and clears the old one; the scroll then
		// brings that tab into the strip's view. Swiping to page 3 highlights tab 3.
		selectedIndex = i;
		TypeAdapter adpter = (TypeAdapter)typeListView.getAdapter();
		adpter.notifyDataSetChanged();
		typeListView.scrollToPosition(selectedIndex);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}



}
