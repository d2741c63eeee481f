/*
 * Lets the user narrow a course-booking list by course and by coach, then hands the choice back.
 * getIntentData restores the last choice from the CourseTempValue singleton, and initViews shows
 * it on screen. The two pickers rewrite the shared fields filter, pl_id, gl_id, tc_id and coachId.
 * onSureClick writes those fields back to CourseTempValue and sends them in the
 * LD_gym_kechengFilterResult broadcast before closing, so the next opening starts from the saved
 * state. filter is 0 for every course, 1 for private coaching, 2 for group classes and 3 for
 * training camps, matching the order of the first wheel.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.courseMgr.CourseTempValue;
import com.gym.dialog.JiaoLianSelectDialog;
import com.gym.dialog.TiedTextWheelViewDialog;
import com.gym.followup.Workman;
import com.gym.init.CourseList;
import com.gym.init.TuanKeLesson;
import com.gym.init.XunLianYingLesson;
import com.gym.user.Career;
import com.gym.util.ILog;
import com.gym.util.PrefUtil;

import java.util.ArrayList;

public class CourseSubscribeFilterActivity extends BaseKotlinActivity{

    private Context mContext = null;

    private CustomFontTextView keChengTextView = null;
    private CustomFontTextView jiaoLianTextView = null;

    /**
     * After a wheel choice at most one of pl_id, gl_id and tc_id is nonzero, and it is the one
     * filter points to; 0 means no single course of that kind.
     */
    private int pl_id = 0; // 私教课id
    private int gl_id = 0; // 团课id
    private int tc_id =0; // 训练营id
    private int filter = 0;
    private int coachId= 0;

    /**
     * Labels of the two wheels last chosen; they set where the dialog opens and are saved on
     * confirm.
     */
    private String selectText = "全部课程";
    private String subSelectText = "全部课程";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_subscribe_filter);

        mContext =this;

        initActivity(true);
    }

    @Override
    public void getIntentData() {
        // The intent extra, or the stored coach id, is read first and is then replaced by
        // CourseTempValue's coach_id a few lines below.
        coachId = getIntent().getIntExtra("coach_id", PrefUtil.getCoachId());

        pl_id = CourseTempValue.INSTANCE.getPl_id();
        gl_id = CourseTempValue.INSTANCE.getGl_id();
        tc_id = CourseTempValue.INSTANCE.getTc_id();
        filter = CourseTempValue.INSTANCE.getFilter();
        coachId = CourseTempValue.INSTANCE.getCoach_id();

        // With no kind or id saved, both labels fall back to the all-courses text; otherwise the
        // saved labels are used unless they are null or empty.
        if (pl_id == 0 && gl_id == 0 && tc_id == 0 && filter == 0) {
            selectText = "全部课程";
            subSelectText = "全部课程";
        } else {

            String selectText = CourseTempValue.INSTANCE.getSelectText();
            String subSelectText = CourseTempValue.INSTANCE.getSubSelectText();

            this.selectText = (selectText == null || selectText.isEmpty()) ? "全部课程" : selectText;

            this.subSelectText = (subSelectText == null || subSelectText.isEmpty()) ? "全部课程" : subSelectText;

        }
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);

        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon);

        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        keChengTextView = (CustomFontTextView) findViewById(R.id.kecheng_textView);
        jiaoLianTextView = (CustomFontTextView) findViewById(R.id.jiaolian_textView);

        // Only the second-wheel label is shown, since it names the actual course rather than just
        // its kind.
        keChengTextView.setText(subSelectText);

        // A logged-in coach sees only their own bookings, so the coach row and its divider are
        // hidden and coachId is forced to their uid.
        if (PrefUtil.getCareer() == Career.COACH.getCareer()) { // 当登录者是教练时
            findViewById(R.id.jiaoLian_layout).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);

            coachId = PrefUtil.getUid();
        }

        // A nonzero id is turned into a name by a linear search of all coaches; with no match the
        // text is left unchanged.
        if (coachId != 0) {
            ArrayList<Workman> coaches = Workman.getAllCoach();
            for (Workman coach : coaches) {
                if (coach.getUid() == coachId) {
                    jiaoLianTextView.setText(coach.getName());
                    break;
                }
            }
        } else {
            jiaoLianTextView.setText("全部教练");
        }
    }

    /**
     * 课程选择
     * @param view
     */
    public void onKeChengClick(View view) {
        // First wheel: the four course kinds, whose index becomes filter.
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add("全部课程");
        valueList.add("私教课");
        valueList.add("团课");
        valueList.add("训练营");

        // Second wheel per first-wheel index: 0 lists every course of all kinds in order, and 1 to
        // 3 list one kind each, each list headed by an all-of-kind entry at index 0.
        SparseArray<ArrayList<String>> subvalueList = new SparseArray<>();
        ArrayList<String> subkeChengList = new ArrayList<>();
        ArrayList<String> subPlList = new ArrayList<>();
        ArrayList<String> subGlList = new ArrayList<>();
        ArrayList<String> subtcList = new ArrayList<>();

        // Both arrays are keyed by row in the combined list and give the course id and its kind;
        // both start with entry 0, so their keys stay in step with subkeChengList. For example,
        // two private courses and one group class give ids at keys 1, 2, 3 and kinds {0:0, 1:1,
        // 2:1, 3:2}.
        final SparseIntArray allKeChengIdArray = new SparseIntArray();
        allKeChengIdArray.put(0, 0); // 全部课程
        final SparseIntArray allFilterArray = new SparseIntArray();
        allFilterArray.put(0,0);

        // Keyed by row in one kind's list; i is raised before put, so keys start at 1, past the
        // all-of-kind entry at 0.
        final SparseIntArray siJiaoArray = new SparseIntArray();
        final SparseIntArray tuanKeLessonArray = new SparseIntArray();
        final SparseIntArray xunLianYingLessonArray = new SparseIntArray();

        subkeChengList.add("全部课程");
        subPlList.add("全部私教课程");
        ArrayList<CourseList> allCourses = CourseList.getAllCourses();
        int i = 0;
        for (CourseList courseList : allCourses) {

            subPlList.add(courseList.getTitle());

            int size2 = subkeChengList.size();

            subkeChengList.add(courseList.getTitle());

            allKeChengIdArray.put(size2, courseList.getPl_id());
            allFilterArray.put(allFilterArray.size(),1);

            i ++;
            siJiaoArray.put(i, courseList.getPl_id());
        }

        subGlList.add("全部团课");

        ArrayList<TuanKeLesson> allTuanKeLessons = TuanKeLesson.getAllTuanKeLessons();
        i = 0;
        for (TuanKeLesson tuanKeLesson : allTuanKeLessons) {

            subGlList.add(tuanKeLesson.getName());

            int size2 = subkeChengList.size();

            subkeChengList.add(tuanKeLesson.getName());

            allKeChengIdArray.put(size2, tuanKeLesson.getGl_id());
            allFilterArray.put(allFilterArray.size(),2);

            i++;
            tuanKeLessonArray.put(i, tuanKeLesson.getGl_id());
        }

        subtcList.add("全部训练营");
        ArrayList<XunLianYingLesson> allXunLianYingLessons = XunLianYingLesson.getXunLianYingKeLessons();
        i = 0;
        for (XunLianYingLesson lianYingLesson : allXunLianYingLessons) {
            subtcList.add(lianYingLesson.getName());

            int size2 = subkeChengList.size();
            subkeChengList.add(lianYingLesson.getName());

            allKeChengIdArray.put(size2, lianYingLesson.getTc_id());
            allFilterArray.put(allFilterArray.size(),3);

            i++;
            xunLianYingLessonArray.put(i, lianYingLesson.getTc_id());
        }

        subvalueList.put(0, subkeChengList);
        subvalueList.put(1, subPlList);
        subvalueList.put(2, subGlList);
        subvalueList.put(3, subtcList);

        final TiedTextWheelViewDialog tiedTextWheelViewDialog = new TiedTextWheelViewDialog(mContext);
        tiedTextWheelViewDialog.show();
        tiedTextWheelViewDialog.setDataList(valueList,
                selectText,
                subvalueList,
                subSelectText);


        tiedTextWheelViewDialog
                .setOnTiedTextSelectedListener(new TiedTextWheelViewDialog.OnTiedTextSelectedListener() {
                    @Override
                    public void onSelected(int position, String text,
                                           int subPosition, String subText) {

                        // Clears every id first so that only the kind chosen below keeps a value.
                        initKeChengId();

                        selectText = text;
                        subSelectText = subText;

                        ILog.e("====position: "+position+" ====text==: "
                                +text +" ===subPosition: "+subPosition+"  ==subText: "+subText);

                        keChengTextView.setText(subText);

                        // In the combined list the kind is looked up per row. Picking row 3 in the
                        // example above gives filter 2 and gl_id set to the group class's id,
                        // while row 0 gives filter 0 and leaves every id at 0.
                        if(position == 0){ // 全部课程


                            filter = allFilterArray.get(subPosition,0);

                            if (filter != 0){

                                int id = allKeChengIdArray.get(subPosition, 0);
                                pl_id = 1 == filter ? id : 0;
                                gl_id = 2 == filter ? id : 0;
                                tc_id = 3 == filter ? id : 0;
                            }


                            ILog.e("--课程选择--:  filter: " + filter + "   pl_id: " + pl_id + "   gl_id: " + gl_id +
                                    "   tc_id: " + tc_id);

                        }else{

                            // Row 0 of a single-kind list has no key, so get returns 0: the kind
                            // is kept but no single course is chosen.
                            filter = position;

                            if (1 == filter) {
                                pl_id = siJiaoArray.get(subPosition, 0);
                            } else if (2 == filter) {
                                gl_id = tuanKeLessonArray.get(subPosition, 0);
                            } else if (3 == filter) {
                                tc_id = xunLianYingLessonArray.get(subPosition, 0);
                            }

                            ILog.e("--课程选择--:  filter: " + filter + "   pl_id: " + pl_id + "   gl_id: " + gl_id +
                                    "   tc_id: " + tc_id);
                        }
                    }
                });
    }

    /**
     * Resets the course choice to all courses; coachId and the labels are left as they are.
     */
    private void initKeChengId() {
        pl_id = 0;
        gl_id = 0;
        tc_id = 0;
        filter = 0;
    }

    /**
     * 教练选择
     * @param view
     */
    public void onJiaoLianClick(View view) {

        JiaoLianSelectDialog jiaoLianSelectDialog = new JiaoLianSelectDialog(mContext);
        jiaoLianSelectDialog.show();

        // Marks the current coach so the dialog opens on them.
        jiaoLianSelectDialog.setSelectedCoachId(coachId);

        jiaoLianSelectDialog
                .setOnJiaoLianSelectListener(new JiaoLianSelectDialog.OnJiaoLianSelectListener() {
                    @Override
                    public void onJiaoLianSelect(int coachId, Workman coach) {
                        CourseSubscribeFilterActivity.this.coachId = coachId;

                        // coach is only read when the id is nonzero; id 0 stands for all coaches.
                        jiaoLianTextView.setText(coachId == 0 ? "全部教练" : coach.getName());
                    }
                });
    }

    /**
     * 重置
     * @param view
     */
    public void onResetClick(View view) {
        initKeChengId();

        // A coach keeps their own uid, as in initViews, since they cannot pick another coach.
        if (PrefUtil.getCareer() == Career.COACH.getCareer()) { // 当登录者是教练时
            coachId = PrefUtil.getUid();
        } else {
            coachId = 0;
        }

        keChengTextView.setText("全部课程");
        jiaoLianTextView.setText("全部教练");
    }

    /**
     * 确定
     * @param view
     */
    public void onSureClick(View view) {
        // Saving to CourseTempValue first lets the next opening of this screen restore the same
        // choice.
        CourseTempValue.INSTANCE.setSelectText(selectText);
        CourseTempValue.INSTANCE.setSubSelectText(subSelectText);
        CourseTempValue.INSTANCE.setFilter(filter);
        CourseTempValue.INSTANCE.setPl_id(pl_id);
        CourseTempValue.INSTANCE.setGl_id(gl_id);
        CourseTempValue.INSTANCE.setTc_id(tc_id);
        CourseTempValue.INSTANCE.setCoach_id(coachId);

        // Receivers read the same values from the extras; the coach key here is coachId, while the
        // incoming intent uses coach_id.
        mContext.sendBroadcast(new Intent().setAction("LD_gym_kechengFilterResult")
                .putExtra("filter", filter)
                .putExtra("pl_id", pl_id)
                .putExtra("gl_id", gl_id)
                .putExtra("tc_id", tc_id)
                .putExtra("coachId", coachId));

        onBackPressed();
    }
}
