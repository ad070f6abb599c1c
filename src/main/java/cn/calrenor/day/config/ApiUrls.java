/*
 * Holds the app's endpoint addresses as string constants, most on one shared host and a few on
 * other hosts. Every value is fixed at compile time: even those built by concatenation or from
 * another constant are constant expressions, so javac copies them into each class that reads them,
 * and an edit only takes effect once those classes are recompiled. Many entries are templates
 * whose parameters appear as names in curly braces, such as {page} or {sourceId}; the braces are
 * plain text in the string and nothing here fills them in.
 */
package cn.calrenor.day.config;

/**
 * Has no methods or mutable state; the one ordering rule is that a constant built from another,
 * such as predictListByDateUrl, must be declared below it, because Java rejects a forward
 * reference by simple name in a static field initializer.
 */
public class ApiUrls {

	/**
	 * Carries no query string or placeholder, so the address is used exactly as written; the same
	 * holds for the user endpoints that follow it.
	 */
	public static final String loginUrl = "http://mobile.app.example/user/login";

	public static final String registerUrl = "http://mobile.app.example/user/register";

	public static final String smsUrl = "http://mobile.app.example/user/sms";

	public static final String resetPasswordUrl = "http://mobile.app.example/user/reset/password";

	/**
	 * Sits on a different host from baseUrl, so changing the main host does not move this login
	 * endpoint.
	 */
	public static final String ifaceLoginUrl = "http://app.example/iface/login";

	public static final String smsCheckUrl = "http://mobile.app.example/user/sms/check";

	public static final String tianjiIndexUrl = "http://mobile.app.example/tianji/index.html";

	public static final String positionCollectionUrl = "http://mobile.app.example/user/position/collection";

	/**
	 * Points at an APK file on a separate download host rather than at an API path.
	 */
	public static final String yssApkUrl = "http://www.download.example/web/test/yss.apk";
	
	public static final String predictListUrl = "http://mobile.app.example/news/predict/list";
	
	/**
	 * Resolves at compile time to predictListUrl followed by the text ?date={date}, leaving one
	 * placeholder to substitute.
	 */
	public static final String predictListByDateUrl = predictListUrl + "?date={date}";

	/**
	 * Takes three placeholders, sourceId, page and count; the oil and silver list variants below
	 * share this query shape, while the outcry lists drop sourceId and keep only page and count.
	 */
	public static final String newsListUrl = "http://mobile.app.example/news/v2/list?sourceId={sourceId}&page={page}&count={count}";

	public static final String oilV2ListUrl = "http://mobile.app.example/news/v2/oil/list?sourceId={sourceId}&page={page}&count={count}";

	public static final String silverListUrl = "http://mobile.app.example/news/v2/silver/list?sourceId={sourceId}&page={page}&count={count}";

	public static final String outcryListUrl = "http://mobile.app.example/news/v2/outcry/list?page={page}&count={count}";

	public static final String oilOutcryListUrl = "http://mobile.app.example/news/v2/oil/outcry/list?page={page}&count={count}";

	public static final String silverOutcryListUrl = "http://mobile.app.example/news/v2/silver/outcry/list?page={page}&count={count}";

	public static final String predictAnnouncedUrl = "http://mobile.app.example/news/predict/announced";

	public static final String activityTipListUrl = "http://mobile.app.example/news/activity/tip/list?sourceId={sourceId}";

	/**
	 * Ends in a slash so a path segment can be appended directly, e.g. productUrl + "x" yields
	 * .../product/x; the same holds for khcjwtUrl, spkhbzUrl, moreJindouUrl, zbsjsmUrl, newsV2Url,
	 * oilUrl and qv2Url.
	 */
	public static final String productUrl = "http://mobile.app.example/product/";

	public static final String liveVideoListUrl = "http://mobile.app.example/news/v2/liveVideo/list";

	public static final String textLiveEnableUrl = "http://mobile.app.example/news/enable/textLive";

	public static final String accountInsertUrl = "http://mobile.app.example/user/account/insert";

	public static final String textLiveListUrl = "http://mobile.app.example/live/text/live/list";

	public static final String textRoomListUrl = "http://mobile.app.example/live/text/room/list";

	public static final String jindouUrl = "http://mobile.app.example/jindou";

	/**
	 * Repeats the host prefix written out in most other constants, but none of them is built from
	 * it, so changing baseUrl alone leaves every other endpoint on the old host.
	 */
	public static final String baseUrl = "http://mobile.app.example";
	

	/**
	 * Path segments are sent as spelled, so the exact text here, including cancleSub, is what the
	 * server receives.
	 */
	public static final String cancelSubUrl = "http://mobile.app.example/user/subscribe/cancleSub";
	
	public static final String subscribeListUrl = "http://mobile.app.example/user/subscribe/list";
	
	public static final String isSubedUrl = "http://mobile.app.example/user/subscribe/isSubed";
	
	public static final String analystDetailsUrl = "http://mobile.app.example/user/analyst/details";
	
	public static final String analystTradeListUrl = "http://mobile.app.example/user/analyst/tradelist";
	
	public static final String analystStatisticsUrl = "http://mobile.app.example/user/analyst/statistics";

	public static final String analystCurveUrl = "http://mobile.app.example/user/analyst/analystCurve";
	
	public static final String guessMarketEnableUrl = "http://mobile.app.example/news/enable/guessMarket";

	public static final String imEnableUrl = "http://mobile.app.example/news/enable/im";

	public static final String livePlanImageUrl = "http://mobile.app.example/use/live_plan.jpg";

	public static final String operationClickUrl = "http://mobile.app.example/user/operation/click";

	public static final String ningBoSmsUrl = "http://mobile.app.example/openAccount/ningBo/sms";

	public static final String ningBoSmsCheckUrl = "http://mobile.app.example/openAccount/ningBo/sms/check";

	public static final String ningBoSmsSuccessUrl = "http://mobile.app.example/openAccount/ningBo/sms/success";

	/**
	 * Unlike the other ningBo endpoints it carries a {mobile} query placeholder.
	 */
	public static final String ningBoCheckCodeUrl = "http://mobile.app.example/openAccount/ningBo/submit/checkCode?mobile={mobile}";

	public static final String ningBoFormUrl = "http://mobile.app.example/openAccount/ningBo/submit/form";

	public static final String ningBoUploadPicUrl = "http://mobile.app.example/openAccount/ningBo/upload/pic";

	public static final String ningBoSubmitPicUrl = "http://mobile.app.example/openAccount/ningBo/submit/pic";

	public static final String provinceListUrl = "http://mobile.app.example/dict/province/list";

	/**
	 * Takes a {provinceId} placeholder, while provinceListUrl above takes no parameters.
	 */
	public static final String cityListUrl = "http://mobile.app.example/dict/city/list?provinceId={provinceId}";

	public static final String ningBoBankListUrl = "http://mobile.app.example/openAccount/ningBo/bankList";

	public static final String openAccountNotifyUrl = "http://mobile.app.example/protocol/openaccount/notify.html";

	public static final String openAccountServiceUrl = "http://mobile.app.example/protocol/openaccount/service.html";

	public static final String khcjwtUrl = "http://mobile.app.example/khcjwt/";

	public static final String spkhbzUrl = "http://mobile.app.example/product/spkhbz/";

	/**
	 * The two literals are joined at compile time with nothing inserted, giving a query of
	 * phone={phone}&name={name}.
	 */
	public static final String dlCheckCodeUrl = "http://mobile.app.example/openAccount/dl/get/checkCode?phone={phone}" +
			"&name={name}";

	public static final String jdpUrl = "http://mobile.app.example/jdp";

	/**
	 * The placeholder sits in the path, not the query: replacing {userId} with 42 gives
	 * .../user/point/42.
	 */
	public static final String pointByUserUrl = "http://mobile.app.example/user/point/{userId}";

	public static final String pointListUrl = "http://mobile.app.example/user/point/list";

	public static final String giftListUrl = "http://mobile.app.example/user/gift/list";

	public static final String giftExchangeLogUrl = "http://mobile.app.example/user/gift/exchangeLog";

	public static final String giftExchangeUrl = "http://mobile.app.example/user/gift/exchange";

	public static final String moreJindouUrl = "http://mobile.app.example/morejindou/";

	public static final String updateNickNameUrl = "http://mobile.app.example/user/update/nickName";

	public static final String avatarUploadUrl = "http://mobile.app.example/user/avatar/upload";

	public static final String modifyPasswordUrl = "http://mobile.app.example/user/modify/password";

	public static final String signClickUrl = "http://mobile.app.example/user/sign/click";
	
	public static final String watchLiveUrl = "http://mobile.app.example/user/watchLive";
	
	public static final String talkLiveUrl = "http://mobile.app.example/user/talkLive";

	public static final String analystListUrl = "http://mobile.app.example/user/analyst/list";
	
	public static final String analystSubListUrl = "http://mobile.app.example/user/analyst/subList";
	
	public static final String analystBeSubListUrl = "http://mobile.app.example/user/analyst/beSubList";
	
	public static final String personalCenterUrl = "http://mobile.app.example/user/personalCenter";
	
	public static final String analystRegisterUrl = "http://mobile.app.example/user/analyst/register";
	
	public static final String analystProtocolUrl = "http://mobile.app.example/protocol/analyst";

	public static final String textLinkSelectUrl = "http://mobile.app.example/news/v2/textlink/select?typeId={typeId}";

	/**
	 * Carries two placeholders, {type} and {sourceId}, both literal text until a caller replaces
	 * them.
	 */
	public static final String imageCarouselSelectUrl="http://mobile.app.example/news/v2/imageCarouse/select?type={type}&sourceId={sourceId}";
	
	public static final String insertGuessUrl = "http://mobile.app.example/user/guessMarket/insertGuess";
	
	public static final String insertMarketUrl = "http://mobile.app.example/user/guessMarket/insertMarket";
	
	public static final String selectGuessUserUrl = "http://mobile.app.example/user/guessMarket/selectUser";
	
	public static final String upDownPercentageUrl = "http://mobile.app.example/user/guessMarket/selectUpDownPercentage";
	
	public static final String addSubUrl = "http://mobile.app.example/user/subscribe/addSub";//添加订阅

	public static final String qv2Url = "http://qv2.app.example/";

	public static final String dlSubmitFormUrl = "http://mobile.app.example/openAccount/dl/submit/form";

	/**
	 * The split literal joins to a path ending in dl_fengxianjieshi.html; the break before .html
	 * adds no characters.
	 */
	public static final String dlRiskNoticeUrl = "http://mobile.app.example/protocol/openaccount/dl_fengxianjieshi" +
			".html";

	/**
	 * Joins to one string with four placeholders; values such as an address or email may hold
	 * spaces or @ that need URL encoding, and nothing here encodes them.
	 */
	public static final String dlClientAgreementUrl = "http://mobile.app.example/protocol/openaccount/dl_kehuxieyi" +
			".html?realName={realName}&address={address}&phoneNumber={phoneNumber}&email={email}";

	public static final String treasureShowUrl = "http://mobile.app.example/user/treasure/show";

	public static final String treasureClickUrl = "http://mobile.app.example/user/treasure/click";

	public static final String freeSubscribeUrl = "http://mobile.app.example/user/subscribe/free";

	public static final String updateUdidUrl = "http://mobile.app.example/user/updateUdid";

	public static final String serviceNumberListUrl = "http://mobile.app.example/news/v2/serviceNumber/selectAll";

	public static final String classRoomTypeUrl = "http://mobile.app.example/news/v2/classRoom/selectType";

	public static final String classRoomListUrl = "http://mobile.app.example/news/v2/classRoom/selectClassRoom";
	
	public static final String subscribeOptionListUrl = "http://mobile.app.example/user/subscribe/optionList";
	
	public static final String addSubDetailUrl = "http://mobile.app.example/user/subscribe/addSubDetail";
	
	public static final String cancelSubDetailUrl = "http://mobile.app.example/user/subscribe/cancleSubDetail";
	
	public static final String zbsjsmUrl = "http://mobile.app.example/product/zbsjsm/";
	
	public static final String subDataSelectUrl = "http://mobile.app.example/user/sub/data/select";
	
	public static final String phegdaSignalListUrl = "http://mobile.app.example/quotation/phegda/signal/list";

	public static final String imChoiceUrl = "http://mobile.app.example/im/choice";

	public static final String imChangeUrl = "http://mobile.app.example/im/change";

	public static final String levelCheckUrl = "http://mobile.app.example/user/level/check";

	public static final String liveVideoAllTimeUrl = "http://mobile.app.example/news/v2/liveVideo/allTime";

	/**
	 * Uses the www host and a JSP page rather than the mobile API host.
	 */
	public static final String openAccountPageUrl = "http://www.app.example/openaccount.jsp";

	public static final String transactionDateUrl = "http://mobile.app.example/news/v2/transactionDate/select";

	/**
	 * This and the next two constants address outside hosts and contain no placeholders, so any
	 * request parameters they need are not part of these strings.
	 */
	public static final String wallstreetLiveNewsUrl = "http://api.wallstreetcn.com/apiv1/livenews-list-v2.json";

	public static final String wallstreetCalendarUrl = "http://api.markets.wallstreetcn.com/v1/calendar.json";

	public static final String wallstreetNewsListUrl = "http://api.wallstreetcn.com/apiv1/news-list.json";
	
	public static final String importantBannerUrl = "http://mobile.app.example/news/important/banner";
	
	public static final String silverShareUrl = "http://unews.fx678.com/union/jzr/ishare_silver.html";
	
	public static final String activityListUrl = "http://mobile.app.example/news/activity/list?sourceId={sourceId}";
	
	/**
	 * The break falls inside the parameter name, so the joined query reads
	 * startPos={startPos}&count=10: page size is fixed at ten and only the start position varies.
	 */
	public static final String professionalListUrl = "http://mobile.app.example/news/professional/list?startPos" +
			"={startPos}&count=10";
	
	public static final String newsV2Url = "http://mobile.app.example/news/v2/";
	
	/**
	 * Compile-time join giving .../news/v2/{ids}, with the ids carried in the path rather than the
	 * query.
	 */
	public static final String newsV2ByIdsUrl = newsV2Url + "{ids}";

	public static final String oilUrl = "http://mobile.app.example/oil/";
	
	/**
	 * Page size is fixed at 20 here, twice the ten used by professionalListUrl; only startPos is a
	 * placeholder.
	 */
	public static final String realtimeListUrl = "http://mobile.app.example/news/realtime/list?startPos={startPos}&count=20";
	
	/**
	 * Fully fixed query that always requests startPos 0 and count 9, so there is nothing to
	 * substitute; the oil and headline lists below use the same values.
	 */
	public static final String importantListUrl = "http://mobile.app.example/news/important/list?startPos=0&count=9";

    /**
     * Ids go in the path via {ids}, the same shape as oilNewsDetailUrl and headlineDetailUrl.
     */
    public static final String importantDetailUrl = "http://mobile.app.example/news/important/{ids}";
    
    public static final String oilNewsListUrl = "http://mobile.app.example/news/oil/list?startPos=0&count=9";

    public static final String oilNewsDetailUrl = "http://mobile.app.example/news/oil/{ids}";

	public static final String headlineListUrl = "http://mobile.app.example/news/headline/list?startPos=0&count=9";

	public static final String headlineDetailUrl = "http://mobile.app.example/news/headline/{ids}";

	/**
	 * Uses the api host rather than the mobile one, with {goodsId} as a path segment; goodsUrl and
	 * marketLatestUrl share that host.
	 */
	public static final String marketCycleUrl = "http://api.app.example/markets/{goodsId}/cycle/current";

	public static final String startupPicUrl = "http://mobile.app.example/news/enable/startup/pic?sourceId={sourceId}";

	public static final String startupImageUrl = "http://mobile.app.example/news/enable/startup/image?sourceId={sourceId}";

	public static final String goodsUrl = "http://api.app.example/goods?source={source}";

	public static final String marketLatestUrl = "http://api.app.example/markets/{ids}/latest";

	/**
	 * The break splits the host name itself; the joined string has fixed Count=50 and code values
	 * and no curly-brace placeholders.
	 */
	public static final String fx168CalendarUrl = "http://i.fx168" +
			".com/fx168app2/FinancialCalendarHistory.aspx?EquipmentID=YOUR_EQUIPMENT_ID&code=4006&Count=50";

	/**
	 * Sits under the same news/enable path as textLiveEnableUrl, guessMarketEnableUrl and
	 * imEnableUrl, each without parameters.
	 */
	public static final String enableNewsUrl = "http://mobile.app.example/news/enable/news";
}
