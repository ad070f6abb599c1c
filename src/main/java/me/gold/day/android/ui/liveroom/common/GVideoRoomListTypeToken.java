/*
 * Gson type token that captures ArrayList<GVideoRoom>, used when parseVideoRooms deserializes a
 * fetched room list.
 */
package me.gold.day.android.ui.liveroom.common;

import cn.calrenor.day.entity.GVideoRoom;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class GVideoRoomListTypeToken extends TypeToken<ArrayList<GVideoRoom>> {}
