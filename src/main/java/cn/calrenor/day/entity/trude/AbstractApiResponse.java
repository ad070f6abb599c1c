package cn.calrenor.day.entity.trude;

import java.io.Serializable;

/**
 * Common base of the API response contents; subclasses carry the data.
 */
public abstract class AbstractApiResponse implements Serializable {
}
