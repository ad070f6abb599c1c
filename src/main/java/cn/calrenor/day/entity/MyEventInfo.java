package cn.calrenor.day.entity;

/**
 * 消息bean
 */
public class MyEventInfo  extends TextLinkInfo {

}
