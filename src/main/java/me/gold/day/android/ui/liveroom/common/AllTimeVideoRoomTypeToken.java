/*
 * Gson type token that captures ArrayList<GVideoRoom> so the all-time video room list can be
 * deserialized.
 */
package me.gold.day.android.ui.liveroom.common;

import cn.calrenor.day.entity.GVideoRoom;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class AllTimeVideoRoomTypeToken extends TypeToken<ArrayList<GVideoRoom>> {}
