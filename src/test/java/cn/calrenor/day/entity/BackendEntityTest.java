package cn.calrenor.day.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;

import org.junit.Test;

public class BackendEntityTest {

    @Test
    public void analystsAndTreasureAreFilledFromTheServersFieldNames() {
        AnalystInfo analyst = CommonResponse4List.fromJson("{\"success\":true,\"data\":[{\"userId\":12,\"nickName\":\"老王\","
                + "\"avatarPic\":\"http://image.host.example/a.png\",\"type\":2,\"typeStr\":\"认证\",\"subStatus\":1,"
                + "\"winRate\":0.6,\"winRateStr\":\"60%\",\"incomeRate\":-0.1,\"incomeRateStr\":\"-10%\",\"number\":\"99\","
                + "\"goodsName\":\"白银\",\"operateDate\":1438568100000,\"operateDateDesc\":\"今天\"}]}", AnalystInfo.class).getData().get(0);
        assertEquals("12", analyst.getUserId());
        assertEquals(2, analyst.getType());
        assertEquals(1, analyst.getSubStatus());
        assertEquals(-0.1, analyst.getIncomeRate(), 0);
        assertEquals(1438568100000L, analyst.getOperateDate());

        Treasure treasure = CommonResponse.fromJson("{\"success\":true,\"data\":{\"result\":true,\"keepTime\":30,"
                + "\"desc\":\"标题|内容|副标题\",\"treasureTypeCode\":\"1003\",\"value\":\"http%3A%2F%2Fa\"}}", Treasure.class).getData();
        assertTrue(treasure.isResult());
        assertEquals(30, treasure.getKeepTime());
        assertEquals("1003", treasure.getTreasureTypeCode());
    }
}
