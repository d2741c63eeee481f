/*
 * Opens the app's SQLite database through SQLiteOpenHelper and hands each table's schema to a
 * per-table helper class. onCreate creates the tables on a fresh install. onUpgrade removes a
 * subset of the tables and then runs onCreate again.
 */
package com.gym.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gym.action.data.ActionInfoDbHelper;
import com.gym.action.data.ClassTempDataDbHelper;
import com.gym.action.data.HrDbHelper;
import com.gym.action.data.PlanInfoDbHelper;
import com.gym.action.store.SearchKeyWorldHistoryDbHelper;
import com.gym.ble.WsRecordDbHelper;
import com.gym.init.BranchAreaDbHelper;
import com.gym.init.BranchDbHelper;
import com.gym.init.BranchDetailDbHelper;
import com.gym.init.CardListTypeDbHelper;
import com.gym.init.CourseListDbHelper;
import com.gym.init.GkKechengLabelDbHelper;
import com.gym.init.GroupsDbHelper;
import com.gym.init.PhysiqueItemsDbHelper;
import com.gym.init.SellerAndCoachDbHelper;
import com.gym.init.SiyouKechengLabelDbHelper;
import com.gym.init.TuanKeLessonDbHelper;
import com.gym.init.XunLianYingLessonDbHelper;
import com.gym.msg.MsgDbHelper;
import com.gym.user.UserAccountDbHelper;
import com.gym.user.UserInfoDbHelper;

/**
 * @title:sqlite数据库连接辅助类
 */
public class IDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs the next time
	 * the database is opened.
	 */
	private static final int VERSION = 84;//当前数据库版本
	private static final String DBNAME = "LD_gym_sfgymMaindb";//当前数据库名

	/**
	 * 构造函数
	 * @param context Context
	 */
	public IDbHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this when the database file does not yet exist, and onUpgrade calls
	 * it again after removing tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建用户表
		UserInfoDbHelper.createTable(db);
		// 场馆表
		BranchDbHelper.createTable(db);
		// 分馆表
		BranchDetailDbHelper.createTable(db);

		// 4.卖家教练
		SellerAndCoachDbHelper.createTable(db);

		// 5.卡类型
		CardListTypeDbHelper.createTable(db);

		// 6.体质评估项目
		PhysiqueItemsDbHelper.createTable(db);

		// 7.健身房的所有开课情况
		CourseListDbHelper.createTable(db);

		// 8.会馆分区
		BranchAreaDbHelper.createTable(db);

		// 9.发送消息存储
		WsRecordDbHelper.createTable(db);

		// 10.开团课课表
		TuanKeLessonDbHelper.createTable(db);
		// 11.训练营课表
		XunLianYingLessonDbHelper.createTable(db);

		// 12消息
		MsgDbHelper.createTable(db);

		// 13. 健身房公课标签表
		GkKechengLabelDbHelper.createTable(db);

		// 14.私教课程标签表
		SiyouKechengLabelDbHelper.createTable(db);

		// 15.分组表
		GroupsDbHelper.createTable(db);

		// 16.用户账户表
		UserAccountDbHelper.Companion.createTable(db);

		// 17.动作体系
		ActionInfoDbHelper.Companion.createTable(db);
		// 18.训练模板
		PlanInfoDbHelper.Companion.createTable(db);
		// 19.动作最大心率
		HrDbHelper.Companion.createTable(db);
		// 20.商城搜索历史表
		SearchKeyWorldHistoryDbHelper.Companion.createTable(db);

		// 21.暂存数据表
		ClassTempDataDbHelper.Companion.createTable(db);

	}

	/**
	 * Runs for any upgrade, whatever oldVersion is; it calls the delete or drop helpers for the
	 * branch, branch detail, action, plan, heart-rate, search history and temporary data tables,
	 * and the other tables are not removed here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级场馆数据表
		BranchDbHelper.deletAllTables(db);
		// 升级场馆详情表
		BranchDetailDbHelper.deletAllTables(db);
		// 升级动作体系信息表
		ActionInfoDbHelper.Companion.deleteAllTables(db);

		PlanInfoDbHelper.Companion.deleteAllTables(db);

		// 升级动作最大心率表
		HrDbHelper.Companion.deleteAllTables(db);

		// 升级搜索记录表
		SearchKeyWorldHistoryDbHelper.Companion.dropTables(db);

		// 升级暂存数据表
		ClassTempDataDbHelper.Companion.dropTables(db);

		// Recreates the removed tables; createTable is also called again for the tables that were
		// kept.
		onCreate(db);
	}

}
