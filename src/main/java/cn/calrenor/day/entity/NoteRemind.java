package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 提醒记录
 */
public class NoteRemind implements Serializable {
}
