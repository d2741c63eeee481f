/*
 * Maps each staff post and each extra permission key to the integer code stored as a user's
 * career. Codes 1 to 8 are posts, while 100 to 116 are permission grants rather than posts.
 * getCareer returns the code, which UserInfoDbHelper compares against SALES and COACH.
 */
package com.gym.user;

public enum Career {

      UNKNOWN(0),
      RECEPTIONIST(1),
      SALES(2),
      SALES_MGR(3),  //销售经理
      COACH(4),
      COACH_MGR(5),
      MGR(6),
      SUPPER_MGR(7),//总经理
      SALES_LEADER(8),//销售组长

      //使用以下键值的人员是自定义的权限，本身应该使用上面的岗位。
      //因为不是岗位，仅是实现化一个登录人的权能而已。
      SELECT_ALL_WORKMAN(100), //可以分配全部教练和所有销售；可以查看全部教练，所有销售。
      SEE_ALL_SALES(101), //只能查看全部教练，所有销售。
      SEE_ALL_COACHES(102), //只能分配教练

      SELECT_ALL_SALES(103), //只能分配所有销售
      SEE_ALL_SALES_LIST(104), //只能查看所有销售
      SELECT_ALL_COACHES(105), //只能分配所有教练

      SEE_ALL_COACHES_LIST(106), //只能查看全部教练
      UNGROUP(107),
      SEE_TEAM(108), //只能查看团队
      SEE_TEAM_FOR_SALES_MGR(109), //只能查看团队
      SEE_ALL_SALES_LIST_FOR_SALES_MGR(110), //只能查看所有销售
      SELECT_ALL_SALES_FOR_SALES_MGR(111), //只能分配所有销售
      SELECT_ALL_SALES_FOR_SALES_LEADER(112), //只能分配所有组员
      SEE_GROUP_MEMBER_FOR_SALES_LEADER(113), //只能查看组员
      SELECT_ALL_COACHES_FOR_COACH_MGR(114), //只能分配所有教练
      SEE_ALL_COACHEES_LIST_FOR_COACH_MGR(115), //只能查看所有教练
      SELECT_GROUP(116); //只能分配组


      /**
       * Every constant passes its code to the constructor, so this 0 default is never what
       * getCareer returns.
       */
      private int career = 0;
      Career(int career){
            this.career = career;
      }

      public int getCareer() {
            return career;
      }
}
