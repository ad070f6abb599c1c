package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 缓存用的对象
 *
 */

public class TempObject implements Serializable {

}
