/*
 * Holds the client's endpoint table: one private API base picked by a release flag, a public files
 * base, a push host and port, and many public static strings. Each string joins the API base with
 * a "/v3/..." path once, during class initialization. Java runs these initializers in declaration
 * order, so the flag is set first, then the bases, then every endpoint. There are no methods;
 * callers read the fields directly, and one path is often held by several differently named
 * fields.
 */
package com.gym.util;

/**
 * Reading MQTT_HOST from another class does not initialize this class, because a static final
 * String set from a literal is a constant the compiler copies into the caller. Reading any other
 * field does initialize it.
 */
public class UrlPath {
    /**
     * Only the two ternaries that build URL_API and URL_FILES read this flag, and they run once.
     * Changing it after the class has loaded leaves both bases, and every endpoint built from
     * URL_API, as they were, so switching servers means editing this initializer and rebuilding.
     */
    private static boolean release =  true; //是否为正式版

    /**
     * Because it is a compile-time constant, other classes get this literal built into them.
     * Editing it therefore means recompiling those readers too. It does not depend on release, so
     * test and release builds use the same push host.
     */
    public static final String MQTT_HOST = "push.gymclub.example";
    /**
     * Not final, so any code can assign a different port before use. A reader gets whatever was
     * last assigned, starting from the number here.
     */
    public static int MQTT_BROKER_PORT_NUM = 18833;

    /**
     * Has no trailing slash, and every endpoint path below starts with "/", so each join gives
     * exactly one separator. It is private and read only by this class's initializers, so nothing
     * outside can redirect the endpoints through it. Every field that concatenates it must stay
     * below this declaration.
     */
    private static String URL_API = (release ? "https://clubapi3.gymclub.example" : "http://test.gymclub.example:3502");
    /**
     * Unlike the API base, this one ends in "/", so a relative file path should be appended
     * without a leading slash. Adding one would give a doubled separator. It is public and not
     * final, so code can point it elsewhere at runtime.
     */
    public static String URL_FILES = (release ? "https://cdn.gymclub.example/" : "http://test.gymclub.example:3005/");

    /**
     * An absolute string that does not depend on release, so the server-down check goes to the
     * same host in both modes. It ends in "?", so a caller appends query parameters straight after
     * it, as in "a=1&b=2", with no extra separator.
     */
    public static String checkServerDown = "https://csd.gymclub.example/v3/app/checkServerDown?";
    /**
     * Each endpoint is concatenated once, here at class load. Reassigning a field later changes
     * only that field, not any other field that holds the same path.
     */
    public static String LOGIN = URL_API + "/v3/user/login";

    /**
     * Member create and read calls use the "/v3/member" prefix. The image upload below is the
     * exception and uses "/v3/upload".
     */
    public static String  GET_MEMBER_LIST =  URL_API + "/v3/member/getMemberList";
    public static String  ADD_MEMBER =  URL_API + "/v3/member/addMember";

    /**
     * Five fields hold this same setMemberInfo path: this one, SET_MEMBER_EMERGENCY_INFO,
     * UPDATE_USER_INFO and their two "_COACH" twins. Changing the path in one field leaves the
     * other four unchanged.
     */
    public static String  SET_MEMBER_INFO =  URL_API + "/v3/member/setMemberInfo";
    public static String  UPLOAD_MEMBER_IMG =  URL_API + "/v3/upload/uploadMemberImg";
    /**
     * These two camel-case fields repeat the paths of GET_MEMBER_ATTENDANCE,
     * GET_MEMBER_ATTENDANCE_TOTAL and their "_COACH" twins in the member-detail block.
     */
    public static String  getMemberAttendanceList =  URL_API + "/v3/attendance/getMemberAttendanceList"; //考勤记录
    public static String  getMemberAttendanceTotal =  URL_API + "/v3/attendance/getMemberAttendanceTotal"; //考勤总量

    /**
     * Same path as GET_MEMBER_CARD_LIST and GET_MEMBER_CARD_LIST_COACH. Card fields mix camel-case
     * and upper-case names, so finding every user of an endpoint means searching by path, not by
     * field name.
     */
    public static String  getMemberCardList =  URL_API + "/v3/card/getMemberCardList";
    public static String  GET_MEMBER_CARD_DETAIL =  URL_API + "/v3/card/getMemberCardDetail"; //会员卡详情

    /**
     * Sales-side follow statistics are read from "/v3/follow". The coach-side equivalents further
     * down use "/v3/followCoach", so the two sets are separate endpoints, not aliases.
     */
    public static String  GET_MEMBER_FOLLOW_TOTAL =  URL_API + "/v3/follow/getMemberFollowTotal";
    public static String  GET_MEMBER_FOLLOW_TODAY_COUNT =  URL_API + "/v3/follow/getMemberFollowTodayCount";
    public static String  GET_FOLLOW_MEMBERS_LIST =  URL_API + "/v3/follow/getFollowMembersList"; //带跟进时间的会员列表

    public static String  GET_MEMBER_FOLLOW_CHAR_COUNT =  URL_API + "/v3/follow/getMemberFollowChartCount"; //会员跟进量统计
    public static String  GET_MEMBER_FOLLOW_CONVERSION_COUNT =  URL_API + "/v3/follow/getMemberFollowConversionCount"; //会员转化量统计


    /**
     * Same "/v3/user" prefix as LOGIN, GET_USER_INFO, GET_USER_QR_CODE and QRC_AUTH_USER.
     */
    public static String GET_USER_LIST = URL_API + "/v3/user/getUserList"; //员工列表
    public static String SET_USER_PWD = URL_API + "/v3/user/setUserPwd"; //设置员工PIN


    public static String   GET_MEMBER_CARD_COUNT = URL_API + "/v3/card/getMemberCardCount"; //会员卡次数
    public static String   getCardList = URL_API + "/v3/card/getCardList"; //会员卡
    public static String   GET_CARD_TYPE_LIST = URL_API + "/v3/card/getCardTypeList"; //卡类型
    public static String   SEARCH_CARD_LIST = URL_API + "/v3/card/searchCardList"; //搜索会员卡


    public static String   GET_SIGN_REPORT_TOTAL = URL_API + "/v3/attendance/getSignReportTotal"; //签到
    /**
     * Same path as GET_MEMBER_FOLLOW_LIST. The camel-case field getMemberFollowList further down
     * is a different endpoint, because its path is under "/v3/member", not "/v3/follow".
     */
    public static String   GET_MEMBER_FOLLOW_MSG_LIST = URL_API + "/v3/follow/getMemberFollowList"; //会员跟进
    public static String   ADD_MEMBER_FOLLOW = URL_API + "/v3/follow/addMemberFollow"; //添加会员跟进
    public static String   GET_MEMBER_ATTENDANCE_CHAR = URL_API + "/v3/attendance/getMemberAttendanceChart"; //到店量
    public static String   GET_MEMBER_ABSENCE_RANKING = URL_API + "/v3/attendance/getMemberAbsenceRanking"; //超未到店会员排行

    public static String   GET_MEMBER_ATTENDANCE_RANKING = URL_API + "/v3/attendance/getMemberAttendanceRanking"; //到店会员排行
    public static String   GET_MEMBER_PHYSIQUE_TIMELINE = URL_API + "/v3/physique/getMemberPhysiqueTimeline"; //体态记录
    public static String   GET_NEWEST_MEBMER_PHYSIQUES = URL_API + "/v3/physique/getNewestMemberPhysiques"; //全部会员最新体态记录

    //课卡数据报表
    public static String   GET_CARD_SALES_REPORT_AMOUNT_TOTAL = URL_API + "/v3/card/getCardSalesReportAmountTotal";

    /**
     * The "/v3/attendance" prefix also carries the sign reports, the attendance chart and
     * rankings, and the private-lesson sign reports.
     */
    public static String   GET_SIGN_REPORT_MEMBER_SIGN_LIST = URL_API + "/v3/attendance/getSignReportMemberSignList"; //签到会员列表

    /**
     * Club-level calls under "/v3/club" also include BIND_EQUIPMENT, checkBranchExpiryDate and
     * getClubConfigs further down.
     */
    public static String   GET_BRANCH_LIST =  URL_API + "/v3/club/getBranchList"; //获取分校列表
    public static String   GET_BRANCH  =  URL_API + "/v3/club/getBranch"; //获取分校信息
    public static String   GET_BRANCH_AREA_LIST =  URL_API + "/v3/club/getBranchAreaList"; //分校负责区域列表

    /**
     * The card sales-report fields (amount total, order list, order-type total, card-type total)
     * are spread through the file. They all share the "/v3/card/getCardSalesReport" prefix.
     */
    public static String   GET_CARD_SALES_REPORT_ORDER_LIST = URL_API + "/v3/card/getCardSalesReportOrderList";

    /**
     * Three variants of the member list (search, filter, not assigned) are separate endpoints
     * under "/v3/member", not query options on one endpoint.
     */
    public static String   SEARCH_MEMBER_LIST = URL_API + "/v3/member/searchMemberList"; //搜索会员列表
    public static String   GET_MEMBER_FILTER_LIST = URL_API + "/v3/member/getMemberListFilter"; //筛选会员列表
    public static String   getMemberNotAssignList = URL_API + "/v3/member/getMemberNotAssignList"; //未分配销售会员列表


    public static String   GET_SALES_SIGN_NEW_TOTAL_CHART = URL_API + "/v3/card/getSalesSignNewTotalChart"; //销售签到新增会员图表
    public static String   GET_CARD_SALES_REPORT_ORDER_TYPE_TOTAL = URL_API + "/v3/card/getCardSalesReportOrderTypeTotal";
    public static String   GET_CARD_SALES_REPORT_CARD_TYPE_TOTAL = URL_API + "/v3/card/getCardSalesReportCardTypeTotal";

    //签到数据报表
    public static String   GET_SIGN_REPORT_CARD_TYPE_TOTAL = URL_API + "/v3/attendance/getSignReportCardTypeTotal";
    /**
     * The "/v3/physique" group also holds the timeline, newest and by-id lookups declared
     * elsewhere. The by-id path is held by three fields.
     */
    public static String   GET_MEMBER_PHYSIQUES = URL_API + "/v3/physique/getMemberPhysiques";  //已添加的会员参数
    public static String   GET_PHYSIQUE_ITEMS = URL_API + "/v3/physique/getPhysiqueItems"; //所有的体态项目
    public static String   ADD_MEMBER_PHYSIQUES = URL_API + "/v3/physique/addMemberPhysiques"; //保存体态

    /**
     * These "/v3/coach" calls list, bind, change and remove the members a coach follows.
     * Statistics on the same relationship come from the "/v3/followCoach" fields below.
     */
    public static String   getNotFollowCoachMemberList = URL_API + "/v3/coach/getNotFollowCoachMemberList";  //未绑定私教会员列表
    public static String   GET_COACH_PRIVATE_LESSION_LIST = URL_API + "/v3/privateLesson/getCoachPrivateLessonList"; //私教上课记录

    public static String   GET_FOLLOW_COACH_MEMBER_LIST = URL_API + "/v3/coach/getFollowCoachMemberList";  //获取绑定私教的学员列表
    public static String   GET_PRIVATE_LESSON_LIST = URL_API + "/v3/privateLesson/getPrivateLessonList"; //上课记录
    public static String   getCoachFollowMemberCountList = URL_API + "/v3/coach/getCoachFollowMemberCountList"; //私教绑定记录

    public static String   changeFollowMembers = URL_API + "/v3/coach/changeFollowMembers";   //修改跟进私教会员
    public static String   REMOVE_FOLLOW_MEMBERS = URL_API + "/v3/coach/removeFollowMembers"; //移除跟进私教会员

    public static String   addFollowMembers = URL_API + "/v3/coach/addFollowMembers";    //添加私教跟进会员

    /**
     * The followCoach totals and charts have the same shape as the sales-side "/v3/follow" ones
     * near the top. They use a different prefix, so each side must keep its own field.
     */
    public static String   GET_COACH_FOLLOW_MEMBER_TOTAL = URL_API + "/v3/followCoach/getCoachFollowMemberTotal";    //私教跟进统计数据参数
    public static String   getCoachFollowMemberList = URL_API + "/v3/followCoach/getCoachFollowMemberList";    // 私教跟进会员列表

    public static String   GET_COACH_FOLLOW_MEMBER_CHART = URL_API + "/v3/followCoach/getCoachFollowMemberChart";    // 私教跟进量
    public static String   GET_COACH_FOLLOW_CONVERSION_CHART = URL_API + "/v3/followCoach/getCoachFollowConversionChart";    //私教跟进转化量

    /**
     * Most private-lesson calls are under "/v3/privateLesson". The three sign-report fields in
     * this run are under "/v3/attendance" instead.
     */
    public static String   GET_COACH_PRIVATE_LESSON_DETAILS = URL_API + "/v3/privateLesson/getCoachPrivateLessonDetails"; //获取教练预约详情
    public static String   GET_COACH_PRIVATE_LESSON_MEMBER_LIST = URL_API + "/v3/privateLesson/getCoachPrivateLessonMemberList"; //获取教练预约详情（可预约会员列表）
    public static String   GET_COACH_PRIVATE_LESSON_OTHER_MEMBER_LIST = URL_API + "/v3/privateLesson/getCoachPrivateLessonOtherMemberList";  //获取其它私教的会员预约
    public static String   getMemberPrivateLessonOrderList = URL_API + "/v3/privateLesson/getMemberPrivateLessonOrderList";  //会员私教课订单列表
    public static String   GET_COACH_MEMBER_LIST = URL_API + "/v3/coach/getCoachMemberList";  //获取私教会员列表
    public static String   GET_PRIVATE_LESSON_SALES_REPORT_TOTAL_COUNT = URL_API + "/v3/privateLesson/getPrivateLessonSalesReportTotalCount";  //私教销售总量
    public static String   GET_PRIVATE_LESSON_SALES_REPORT_ORDER_TYPE_TOTAL = URL_API + "/v3/privateLesson/getPrivateLessonSalesReportOrderTypeTotal";  //销售类型
    public static String   GET_PRIVATE_LESSON_SALES_REPORT_ORDER_LIST = URL_API + "/v3/privateLesson/getPrivateLessonSalesReportOrderList";  //私教销售订单
    public static String   GET_PRIVATE_LESSON_SIGN_REPORT_TOTAL_COUNT = URL_API + "/v3/attendance/getPrivateLessonSignReportTotalCount";  //签课统计
    public static String   GET_PRIVATE_LESSON_SIGN_REPORT_LIST = URL_API + "/v3/attendance/getPrivateLessonSignReportList";  //签课项目统计
    public static String   GET_PRVIATE_LESSON_SIGN_REPORT_CARD_TYPE_TOTAL = URL_API + "/v3/attendance/getPrivateLessonSignReportCardTypeTotal";  //签课卡类型

    public static String   GET_PRIVATE_LESSON_REPORT_TOTAL_COUNT = URL_API + "/v3/privateLesson/getPrivateLessonReportTotalCount";  //私教上课统计
    public static String   GET_PRIVATE_LESSON_REPORT_LIST = URL_API + "/v3/privateLesson/getPrivateLessonReportList";  //私教上课详情
    /**
     * Going by its path, this field belongs with GET_PRIVATE_LESSON_REPORT_TOTAL_COUNT and
     * GET_PRIVATE_LESSON_REPORT_LIST. Its path is the lesson report type-total endpoint, not a
     * sales-report path.
     */
    public static String   GET_PRIVATE_LESSON_SALES_REPORT_TYPE_TOTAL = URL_API + "/v3/privateLesson/getPrivateLessonReportTypeTotal";  //私教上课详情图表
    public static String   ADD_MEMBER_FOLLOW_COACH = URL_API + "/v3/followCoach/addMemberFollowCoach";  //添加会员私教跟进记录
    /**
     * GET_MEMBER_FOLLOW_LIST_COACH in the member-detail block repeats this exact path.
     */
    public static String   GET_MEMBER_FOLLOW_COACH_RECORD_LIST = URL_API + "/v3/followCoach/getMemberFollowCoachRecordList";  //获取会员私教跟进记录列表

    public static String   GET_PRIVATE_LESSON_SALES_SIGN_COURES_REPORT_TOTAL_CHART = URL_API + "/v3/privateLesson/getPrivateLessonSalesSignCourseReportTotalChart";  //获取销售上课详情 图表数据

    public static String   GET_MEMBERS_PRIVATE_LESSON_LIST = URL_API + "/v3/privateLesson/getMembersPrivateLessonList";  //会员私教课列表


    /**
     * Single-member and multi-member reservations go to two different endpoints.
     * CANCEL_MEMBER_PRIVATE_LESSON_RESERVE further down is the only cancel call.
     */
    public static String   ADD_MEMBER_PRIVATE_LESSON_RESERVE = URL_API + "/v3/privateLesson/addMemberPrivateLessonReserve";  //添加会员私教课预约
    public static String   ADD_MEMBERS_PRIVATE_LESSON_RESERVE = URL_API + "/v3/privateLesson/addMembersPrivateLessonReserve";  //添加多个会员私教课预约
    /**
     * Batch assignment, the per-sales count list and batch removal of sales staff all live under
     * "/v3/member", not "/v3/follow".
     */
    public static String   addChangeMembersSale = URL_API + "/v3/member/addChangeMembersSale";  //批量分配销售

    public static String   getSalesMembersCountList = URL_API + "/v3/member/getSalesMembersCountList";  //会员销售跟进分配列表

    public static String   REMOVE_MEMBERS_SALE = URL_API + "/v3/member/removeMembersSale";  //批量移除销售

    public static String   SEARCH_COACH_PRIVATE_LESSON_MEMBER_LIST = URL_API + "/v3/privateLesson/searchCoachPrivateLessonMemberList";  //搜索私教会员上课

    /**
     * The "/v3/report" prefix is used only for the branch report pair: this chart and
     * GET_BRANCH_ALL_REPORT_TOTAL.
     */
    public static String   GET_BRANCH_ALL_REPORT_TOTAL_CHART = URL_API + "/v3/report/getBranchAllReportTotalChart";  //分校综合报表 图表

    /**
     * GET_MEMBER_INFO, getMemberInfo and GET_MEMBER_INFO_COACH hold one path. In the block below,
     * every "_COACH" field repeats its partner's path exactly, except
     * GET_MEMBER_FOLLOW_LIST_COACH.
     */
    public static String   GET_MEMBER_INFO = URL_API + "/v3/member/getMemberInfo";  //学员信息
    public static String   getMemberInfo = URL_API + "/v3/member/getMemberInfo";  //获取会员信息
    // 会员详情（MemberDetailNetHelper）：会籍与教练各一个名字，没有教练专用接口的指向同一地址
    public static String   GET_MEMBER_INFO_COACH = URL_API + "/v3/member/getMemberInfo";
    public static String   GET_MEMBER_FOLLOW_LIST = URL_API + "/v3/follow/getMemberFollowList";
    /**
     * The only pair in this block whose two paths differ: the coach side reads "/v3/followCoach"
     * records, while its partner reads "/v3/follow".
     */
    public static String   GET_MEMBER_FOLLOW_LIST_COACH = URL_API + "/v3/followCoach/getMemberFollowCoachRecordList";
    public static String   SET_MEMBER_EMERGENCY_INFO = URL_API + "/v3/member/setMemberInfo";
    public static String   SET_MEMBER_EMERGENCY_INFO_COACH = URL_API + "/v3/member/setMemberInfo";
    public static String   UPDATE_USER_INFO = URL_API + "/v3/member/setMemberInfo";
    public static String   UPDATE_USER_INFO_COACH = URL_API + "/v3/member/setMemberInfo";
    public static String   GET_MEMBER_ATTENDANCE = URL_API + "/v3/attendance/getMemberAttendanceList";
    public static String   GET_MEMBER_ATTENDANCE_COACH = URL_API + "/v3/attendance/getMemberAttendanceList";
    public static String   GET_MEMBER_ATTENDANCE_TOTAL = URL_API + "/v3/attendance/getMemberAttendanceTotal";
    public static String   GET_MEMBER_ATTENDANCE_TOTAL_COACH = URL_API + "/v3/attendance/getMemberAttendanceTotal";
    /**
     * This pair shares its path with getMemberReservesList further down.
     */
    public static String   GET_RESERVES_LIST = URL_API + "/v3/member/getMemberReservesList";
    public static String   GET_RESERVES_LIST_COACH = URL_API + "/v3/member/getMemberReservesList";
    public static String   GET_MEMBER_CARD_LIST = URL_API + "/v3/card/getMemberCardList";
    public static String   GET_MEMBER_CARD_LIST_COACH = URL_API + "/v3/card/getMemberCardList";
    /**
     * This pair shares its path with getMemberPrivateLessonOrderList.
     */
    public static String   GET_PLESSON_ORDER_LIST = URL_API + "/v3/privateLesson/getMemberPrivateLessonOrderList";
    public static String   GET_PLESSON_ORDER_LIST_COACH = URL_API + "/v3/privateLesson/getMemberPrivateLessonOrderList";
    /**
     * This pair shares its path with getMemberPrivateLessonDetails.
     */
    public static String   GET_PLESSON_DETAILS = URL_API + "/v3/privateLesson/getMemberPrivateLessonDetails";
    public static String   GET_PLESSON_DETAILS_COACH = URL_API + "/v3/privateLesson/getMemberPrivateLessonDetails";
    /**
     * This pair shares its path with getMemberPhysiquesByPiId.
     */
    public static String   GET_PHYSIQUES_DETAIL = URL_API + "/v3/physique/getMemberPhysiquesByPiId";
    public static String   GET_PHYSIQUES_DETAIL_COACH = URL_API + "/v3/physique/getMemberPhysiquesByPiId";

    /**
     * The "/v3/goods" group also includes GET_GOODS_SALE_REPORT_CHART. It is the only source of
     * goods data in this table.
     */
    public static String   GET_GOODS_SALES_ORDER_TYPE_TOTAL = URL_API + "/v3/goods/getGoodsSalesOrderTypeTotal";  //商品销售量
    public static String   GET_GOODS_SALES_ORDER_LIST = URL_API + "/v3/goods/getGoodsSalesReportOrderList";  //商品销售订单
    /**
     * These three member-status lists are under "/v3/member". getMemberFollowList here is a
     * different endpoint from GET_MEMBER_FOLLOW_LIST.
     */
    public static String   getMemberPotentialList = URL_API + "/v3/member/getMemberPotentialList";
    public static String   getMemberFollowList = URL_API + "/v3/member/getMemberFollowList";
    public static String   getMemberFormalList = URL_API + "/v3/member/getMemberFormalList";
    public static String   GET_BRANCH_ALL_REPORT_TOTAL = URL_API + "/v3/report/getBranchAllReportTotal";  //分校综合报表详情

    public static String   getCoachFormalMemberList = URL_API + "/v3/coach/getCoachFormalMemberList";  //私教正式会员列表
    public static String   getMembersTotal = URL_API + "/v3/member/getMembersTotal";  //会员分布 百分比
    public static String   CANCEL_MEMBER_PRIVATE_LESSON_RESERVE = URL_API + "/v3/privateLesson/cancelMemberPrivateLessonReserve";  //取消会员私教课预约
    public static String   getMemberPrivateLessonDetails = URL_API + "/v3/privateLesson/getMemberPrivateLessonDetails";  //上课详情
    public static String   GET_GOODS_SALE_REPORT_CHART = URL_API + "/v3/goods/getGoodsSalesReportChart";  //商品销售 图表

    public static String   GET_USER_INFO = URL_API + "/v3/user/getUserInfo";  //获取用户信息
    public static String   GET_FOLLOW_MEMBER_REPORT_LIST = URL_API + "/v3/follow/getFollowMembersReportList";  //获取跟进会员列表数据统计
    public static String   GET_COACH_FOLLOW_MEMBERS_REPORT_LIST = URL_API + "/v3/followCoach/getCoachFollowMembersReportList";  //获取绑定私教会员列表数据统计


    /**
     * The group-lesson sales and coach-class fields have the same shape as the training-camp set
     * below, with "/v3/groupLesson" in place of "/v3/trainingCamp".
     */
    public static String   GET_GROUP_LESSON_SALES_REPORT_ORDER_LIST = URL_API + "/v3/groupLesson/getGroupLessonSalesReportOrderList";  //获取组课销售记录
    public static String   GET_GROUP_LESSON_SALES_REPORT_ORDER_TYPE_TOTAL = URL_API + "/v3/groupLesson/getGroupLessonSalesReportOrderTypeTotal";  //获取组课销售统计

    public static String   GET_GROUP_LESSON_COACH_CLASS_LIST = URL_API + "/v3/groupLesson/getGroupLessonCoachClassList";  //获取团课教练上课记录
    public static String   GET_GROUP_LESSON_COACH_CLASS_TOTAL = URL_API + "/v3/groupLesson/getGroupLessonCoachClassTotal";  //获取团课教练上课统计

    /**
     * Four training-camp report fields: sales totals, sales orders, class totals and class list.
     * The schedule list and schedule detail follow further down.
     */
    public static String   GET_XUNLIANYING_XIAOSHOU_TOTAL_LIST = URL_API + "/v3/trainingCamp/getTrainingCampSalesReportOrderTypeTotal";  //训练营销售统计
    public static String   GET_XUNLIANYING_XIAOSHOU_ORDER_LIST = URL_API + "/v3/trainingCamp/getTrainingCampSalesReportOrderList";  //训练营销售记录
    public static String   GET_XUNLIANYING_SHANGKE_TOTAL_LIST = URL_API + "/v3/trainingCamp/getTrainingCampCoachClassTotal";    //训练营上课统计
    public static String   GET_XUNLIANYING_SHANGKE_ORDER_LIST = URL_API + "/v3/trainingCamp/getTrainingCampCoachClassList";  //训练营上课记录
    public static String   GET_TUANKE_CLASS_LIST = URL_API + "/v3/groupLesson/getGroupLessonList"; //团课上课日程表
    public static String   GET_XUNLIANYING_LIST = URL_API + "/v3/trainingCamp/getTrainingCampList"; //训练营上课日程表
    /**
     * GET_ALL_LESSON_LIST and GET_MEMBER_LESSON_LIST are the only fields under "/v3/lesson".
     */
    public static String   GET_ALL_LESSON_LIST = URL_API + "/v3/lesson/getAllLessonList"; //所有课程数量
    public static String   GET_XUNLIANYING_KECHENG_DETAIL = URL_API + "/v3/trainingCamp/getTrainingCampScheduleDetail"; //训练营课程详情
    public static String   GET_TUANKE_KECHENG_DETAIL = URL_API + "/v3/groupLesson/getGroupLessonScheduleDetail"; //团课课程详情

    /**
     * The two message calls are the only ones using the "/v3/mc" prefix.
     */
    public static String GET_OFFLINE_MSG = URL_API + "/v3/mc/getOfflineMsg"; //离线消息
    public static String MARK_AS_READED =  URL_API + "/v3/mc/markAsRead"; //批量已读;

    /**
     * Course content comes in two parallel sets, "/v3/courses" and "/v3/privateCourses". Each set
     * has labels, a course list, a lesson list and an action list, so use the set that matches
     * where the course came from.
     */
    public static String GET_GK_KECHENG_LABELS = URL_API + "/v3/courses/getCourseLabels"; //公开课标签列表
    public static String GET_PRIVATE_KECHENG_LABELS = URL_API + "/v3/privateCourses/getPrivateCourseLabels"; //私有课标签列表

    public static String GET_GKK_LIST = URL_API + "/v3/courses/getBuyCourseList"; //获取购买过的公开课列表
    public static String GET_SIYOU_KECHENG_LIST = URL_API + "/v3/privateCourses/getPrivateCourseList"; //获取我的(上传的)私有课列表

    public static String GET_GK_KECHENG_JIEKE_LIST = URL_API + "/v3/courses/getCourseLessonList"; //获取课程小节列表
    public static String GET_SIYOU_KECHENG_JIEKE_LIST = URL_API + "/v3/privateCourses/getPrivateCourseLessonList"; //获取课程小节列表

    public static String GET_GK_KECHENG_ACTION_LIST = URL_API + "/v3/courses/getSectionsActionsList"; //获取课程动作列表
    public static String GET_SIYOU_KECHENG_ACTION_LIST = URL_API + "/v3/privateCourses/getPrivateSectionsActionsList"; //获取课程动作列表

    /**
     * Coach rest calls list, add and cancel under "/v3/coach", despite the spelling of the field
     * names.
     */
    public static String GET_COACH_RESET_LIST = URL_API + "/v3/coach/getCoachRestList"; //私教休假列表
    public static String ADD_COACH_RESET = URL_API + "/v3/coach/addCoachRest"; //添加休假
    public static String CANCEL_COACH_RESET = URL_API + "/v3/coach/cancelCoachRest"; //取消休假

    /**
     * BIND_EQUIPMENT is under "/v3/club" while the QR-code call is under "/v3/user".
     */
    public static String GET_USER_QR_CODE = URL_API + "/v3/user/getQrcode"; //获取二维码
    public static String BIND_EQUIPMENT = URL_API + "/v3/club/bindEquipment"; //绑定通用设备编码

    /**
     * Card expiry lists split "about to expire" and "already expired" into two endpoints. The
     * private-lesson pair below follows the same split.
     */
    public static String getCardExpireList = URL_API + "/v3/card/getCardExpireList"; //即将到期会员卡列表
    public static String getCardExpiredList = URL_API + "/v3/card/getCardExpiredList"; //已到期会员卡列表

    public static String getCoachPotentialMemberList = URL_API + "/v3/coach/getCoachPotentialMemberList"; //潜在会员列表

    public static String  GET_PRIVATE_LESSON_EXPIRE_LIST = URL_API + "/v3/privateLesson/getPrivateLessonExpireList"; //即将到期私教课列表
    public static String  GET_PRIVATE_LESSON_EXPIRED_LIST = URL_API + "/v3/privateLesson/getPrivateLessonExpiredList"; //已到期私教课列表

    /**
     * The "/v3/bm" prefix appears only in this statistics-and-list pair.
     */
    public static String  GET_BARGAIN_MONEY_AMOUNT_TYPE_TOTAL = URL_API + "/v3/bm/getBargainMoneyAmountTypeTotal"; //充值统计
    public static String  GET_BARGAIN_MONEY_LIST = URL_API + "/v3/bm/getBargainMoneyList"; //充值列表

    public static String  GET_MEMBER_LESSON_LIST = URL_API + "/v3/lesson/getMemberLessonList"; //会员上课情况

    /**
     * Note the "sQrcAuthUser" path segment, which differs from the field name.
     */
    public static String  QRC_AUTH_USER = URL_API + "/v3/user/sQrcAuthUser"; //扫码授权用户

    public static String  checkBranchExpiryDate = URL_API + "/v3/club/checkBranchExpiryDate"; //检测分校有效期

    /**
     * Built from URL_API, so it follows the release flag. checkServerDown does not.
     */
    public static String  APP_UPDATE_URLS = URL_API + "/v3/app/checkUpdate"; //检测更新包

    public static String  getCoachPrivateLessonDetails2 = URL_API + "/v3/privateLesson/getCoachPrivateLessonDetails2"; //获取教练预约详情

    /**
     * Four private-lesson confirmation calls: coach confirm, coach comment, member-confirm check,
     * and a combined comment-and-confirm endpoint.
     */
    public static String  coachConfirmPrivateLesson = URL_API + "/v3/privateLesson/coachConfirmPrivateLession"; //教练确认私教课
    public static String  addPLCoachComment = URL_API + "/v3/privateLesson/addPLCoachComment"; //添加私教课教练评价
    public static String  checkMemberConfirm = URL_API + "/v3/privateLesson/checkMemberConfirm"; //检查会员是否确认
    public static String  addPLCoachCommentAndConfirm = URL_API + "/v3/privateLesson/addPLCoachCommentAndConfirm"; //添加教练评价并确认


    /**
     * Add, list, edit and delete form the full set of "/v3/follow" calls for this record type.
     */
    public static String  addMemberFollowCL = URL_API + "/v3/follow/addMemberFollowCL"; //添加会员课程爱好
    public static String  getMemberFollowCLList = URL_API + "/v3/follow/getMemberFollowCLList"; //会员课程爱好列表
    public static String  editMemberFollowCL = URL_API + "/v3/follow/editMemberFollowCL"; //编辑会员课程爱好
    public static String  delMemberFollowCL = URL_API + "/v3/follow/delMemberFollowCL"; //删除会员课程爱好

    public static String  getMemberReservesList = URL_API + "/v3/member/getMemberReservesList"; //获取会员预约列表

    public static String  getMemberPhysiquesByPiId = URL_API + "/v3/physique/getMemberPhysiquesByPiId"; //根据体态ID获取体态记录
    public static String  getClubConfigs = URL_API + "/v3/club/getClubConfigs"; //俱乐部配置信息
    public static String  getMemberPrivateLessonOrderDetails = URL_API + "/v3/privateLesson/getMemberPrivateLessonOrderDetails"; //会员私教课订单详情
    /**
     * Training-plan calls under "/v3/privateLessonPlan" run through to the heart-rate pair. They
     * cover creating, approving, sharing, pinning, editing and assigning plans to members.
     */
    public static String  addPLPlan = URL_API + "/v3/privateLessonPlan/addPLPlan"; //添加训练计划

    public static String  submitApprovalPLPlan = URL_API + "/v3/privateLessonPlan/submitApprovalPLPlan"; //提交计划申请（驳回后再次提交）
    public static String  approvalPLPlan = URL_API + "/v3/privateLessonPlan/approvalPLPlan"; //审核训练计划
    public static String  delPLPlan = URL_API + "/v3/privateLessonPlan/delPLPlan"; //删除训练计划
    public static String  delPLPlanMember = URL_API + "/v3/privateLessonPlan/delPLPlanMember"; //删除共享训练计划中的会员
    public static String  getPLPlanMemberList = URL_API + "/v3/privateLessonPlan/getPLPlanMemberList"; //获取共享训练计划成员列表
    public static String  getPublicPLPlanList = URL_API + "/v3/privateLessonPlan/getPublicPLPlanList"; //获取共享列表
    public static String  getManagerPublicPLPlansList = URL_API + "/v3/privateLessonPlan/getManagerPublicPLPlansList"; //获取管理共享列表 总部管理用
    public static String  getPLPlan = URL_API + "/v3/privateLessonPlan/getPLPlan"; //获取训练计划详情
    public static String  addMemberPLPlan = URL_API + "/v3/privateLessonPlan/addMemberPLPlan"; //添加会员训练计划
    public static String  getMemberPLPlanList = URL_API + "/v3/privateLessonPlan/getMemberPLPlanList"; //获取会员训练计划列表
    public static String  getMemberPLPlan = URL_API + "/v3/privateLessonPlan/getMemberPLPlan"; //获取会员训练计划详情
    public static String  setMemberPLPlanAction = URL_API + "/v3/privateLessonPlan/setMemberPLPlanAction"; //提交会员计划训练动作
    /**
     * Only four calls use the "/v3/actions" prefix: the label list, the action list, add and
     * delete.
     */
    public static String  getPLActionLabelsList = URL_API + "/v3/actions/getPLActionLabelsList"; //获取群动作标签列表
    public static String  getPLActionsList = URL_API + "/v3/actions/getPLActionsList"; //获取动作列表
    public static String  addPLAction = URL_API + "/v3/actions/addPLAction"; //添加动作到训练计划
    public static String  delPLAction = URL_API + "/v3/actions/delPLAction"; //删除动作
    public static String  getPLPlanMembersList = URL_API + "/v3/privateLessonPlan/getPLPlanMembersList"; //获取计划会员列表
    public static String  managerPublicPLPlans = URL_API + "/v3/privateLessonPlan/managerPublicPLPlans"; //总部管理日程计划 总部接口
    public static String  topPLPlan = URL_API + "/v3/privateLessonPlan/topPLPlan"; //标记置顶训练计划
    public static String  getApprovalPLPlansList = URL_API + "/v3/privateLessonPlan/getApprovalPLPlansList"; //获取待审核计划列表
    public static String  cancelApprovalPLPlan = URL_API + "/v3/privateLessonPlan/cancelApprovalPLPlan"; //撤销审核
    public static String  editPLPlan = URL_API + "/v3/privateLessonPlan/editPLPlan"; //编辑训练计划
    /**
     * The heart-rate command and its read-back sit under "/v3/privateLessonPlan", not under a
     * member or coach prefix.
     */
    public static String  memberRealTimeHrCmd = URL_API + "/v3/privateLessonPlan/memberRealTimeHrCmd"; //销售推送会员实时心率 指令
    public static String  getMemberRealTimeHr = URL_API + "/v3/privateLessonPlan/getMemberRealTimeHr"; //APP 获取会员实时心率
    /**
     * Segmented member lists: the sales side is under "/v3/member", while the coach side is split
     * between "/v3/followCoach" and "/v3/coach".
     */
    public static String  getMemberNotFollowList = URL_API + "/v3/member/getMemberNotFollowList"; //未跟进会员列表
    public static String  getMemberNeverCardList = URL_API + "/v3/member/getMemberNeverCardList"; //从未办卡
    public static String  getMemberExpiredCardList = URL_API + "/v3/member/getMemberExpiredCardList"; //动过卡已过期
    public static String  getCoachNotFollowMemberList = URL_API + "/v3/followCoach/getCoachNotFollowMemberList"; //未跟进会员
    public static String  getNeverPrivateLessonMemberList = URL_API + "/v3/coach/getNeverPrivateLessonMemberList"; //从未私教
    public static String  getExpiredPrivateLessonMemberList = URL_API + "/v3/coach/getExpiredPrivateLessonMemberList"; //动过私教的 课程已过期
    /**
     * Last field in the table, and the only "/v3/physique" list filtered by members.
     */
    public static String  getPhysiqueMembersList = URL_API + "/v3/physique/getPhysiqueMembersList"; //体态会员列表




}
