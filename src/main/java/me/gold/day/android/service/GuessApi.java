/*
 * Sends signed POST requests for a guessing feature and parses the JSON replies. Each method
 * starts from ApiSigner.buildBaseParams, adds its own fields, signs the map and adds the signature
 * under "auth". It then posts the map form-encoded to the caller's url through postUrlEncoded,
 * logs the raw reply and parses it into a CommonResponse or CommonResponse4List. Every failure
 * path ends in a null return, a thrown exception included, so callers must check for null.
 */
package me.gold.day.android.service;

import android.content.Context;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessStatue;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.net.BaseHttpService;
import cn.calrenor.day.view.CandleData;

import java.util.Map;

import me.gold.day.android.ui.liveroom.common.LogUtil;

public class GuessApi extends BaseHttpService {
    
    
    /**
     * Log tag for each raw response.
     */
    String tag = "GuessHelper";
    
    public GuessApi(Context context) {
        super(context);
        
    }

    /**
     * Returns null without sending anything when candleData is null. An exception while reading
     * the stored user id is caught like any other and also gives null.
     */
    public CommonResponse<GuessObject> placeGuess(String url, CandleData candleData, int guessMarket, int userIntegral) {
        try {
            if(candleData!=null) {
                Map<String, String> params = ApiSigner.buildBaseParams(context);
    
                UserInfoDao userInfodao = new UserInfoDao(context);
    
                params.put("userId", userInfodao.getUserInfo().getUserId());
                // The guessed price is the candle's open price, and "datatime" carries the
                // candle's time.
                params.put("userPrice", candleData.getOpen() + "");
                params.put("marketCodeName", candleData.getDisplayName());
                params.put("marketCode", candleData.getSymbol());
                params.put("guessMarket", guessMarket + "");
                params.put("userIntegral", userIntegral + "");
                params.put("datatime", candleData.getTime() + "");
                // Every field is put before signing, and the put order is the order in which the
                // values enter the signature.
                String auth = ApiSigner.sign(context, params);
                // auth is added after sign, so it is not part of the signed string.
                params.put(ApiSigner.AUTH_PARAM, auth);
                String res = postUrlEncoded(params, url);
                
                LogUtil.logError(tag,"res="+res);
                
                CommonResponse<GuessObject> response = CommonResponse.fromJson(res,
                        GuessObject.class);
                // A null parse result falls through to the final return null, the same as a caught
                // exception.
                if (response != null) {
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
   /**
    * Sends no user id, unlike placeGuess and listGuesses; only the guess id, market price and
    * openMarket follow the base fields.
    */
   public CommonResponse<GuessObject> settleGuess(String url, String guessId, int openMarket, String marketPrice) {
        try {
            Map<String, String> params = ApiSigner.buildBaseParams(context);
            
            params.put("guessId", guessId + "");
            params.put("marketPrice", marketPrice + "");
            params.put("openMarket", openMarket + "");
            String auth = ApiSigner.sign(context, params);
            params.put(ApiSigner.AUTH_PARAM, auth);
            String res = postUrlEncoded(params, url);
            
            LogUtil.logError(tag,"res="+res);
            
            CommonResponse<GuessObject> response = CommonResponse.fromJson(res,
                    GuessObject.class);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
   /**
    * startIndex is sent as "page" and pageSize as "count".
    */
   public CommonResponse4List<GuessObject> listGuesses(String url, int startIndex, int pageSize) {
        try {
            Map<String, String> params = ApiSigner.buildBaseParams(context);
            
            UserInfoDao userInfodao = new UserInfoDao(context);
            
            params.put("userId", userInfodao.getUserInfo().getUserId());
            params.put("page", startIndex + "");
            params.put("count", pageSize + "");
            String auth = ApiSigner.sign(context, params);
            params.put(ApiSigner.AUTH_PARAM, auth);
            String res = postUrlEncoded(params, url);
            
            LogUtil.logError(tag,"res="+res);
            
            CommonResponse4List<GuessObject> response = CommonResponse4List.fromJson(res,
                    GuessObject.class);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Signs only the base fields plus marketCode.
     */
    public CommonResponse<GuessStatue> queryGuessStatus(String url, String marketCode) {
        try {
            Map<String, String> params = ApiSigner.buildBaseParams(context);
            params.put("marketCode", marketCode);
            String auth = ApiSigner.sign(context, params);
            params.put(ApiSigner.AUTH_PARAM, auth);
            String res = postUrlEncoded(params, url);

            LogUtil.logError(tag,"res="+res);

            CommonResponse<GuessStatue> response = CommonResponse.fromJson(res,
                    GuessStatue.class);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
}
