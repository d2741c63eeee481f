/*
 * Keeps a local SQLite copy of card list types and reads it back in several shapes. save replaces
 * the whole table inside one transaction. Every reader queries all rows with no filter or
 * ordering, turns each row into a CardListType through fromCursor, and closes the cursor in
 * finally so that a failed read still releases it. The readers differ only in how they shape the
 * rows: an id-to-name SparseArray, a plain list, a list with duplicates dropped and type names
 * filled in, or lists grouped by card_type. createTable must have run before any of these calls,
 * and deletAllTables drops the table.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.card.CardListType;
import com.gym.db.CursorHelper;
import com.gym.db.ISqliteDataBase;

import java.util.ArrayList;
import java.util.List;

public class CardListTypeDbHelper {

    /**
     * Table name shared by every insert, query and DDL statement in this class.
     */
    private static final String DBNAME = "LD_gym_cardListTypeInfo";

    public static void save(List<CardListType> newCardListTypes) {

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // Existing rows are deleted before the empty check, so saving an empty list leaves the
        // table empty rather than unchanged.
        db.delete(DBNAME, null, null);

        if (newCardListTypes.isEmpty()) {
            return;
        }
        // Inserts run inside one transaction so the batch is written together instead of being
        // committed row by row.
        db.beginTransaction();
        try {
            for (CardListType cardListType : newCardListTypes) {
                ContentValues values = new ContentValues();
                values.put("ct_id", cardListType.getCt_id());
                values.put("club_id", cardListType.getClub_id());
                values.put("branch_id", cardListType.getBranch_id());
                values.put("name", cardListType.getName());
                values.put("card_type", cardListType.getCard_type());
                values.put("status", cardListType.getStatus());
                // card_type_name and mac are not written here, so for rows saved by this method
                // those columns stay NULL.
                db.insert(DBNAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Maps ct_id to name for lookup by id. If two rows share a ct_id, SparseArray.put keeps the
     * name from the row read last. On an error, the exception is printed and the map built so far
     * is returned.
     */
    public static SparseArray<String> getCardListNameMapping() {
        SparseArray<String> mapping = new SparseArray<String>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                mapping.put(CursorHelper.getInt(cursor, "ct_id"), CursorHelper.getString(cursor, "name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return mapping;
    }


    /**
     * Returns every stored row in query order. On an error, the rows read before it are still
     * returned.
     */
    public static ArrayList<CardListType> getAllCardListType() {
        ArrayList<CardListType> cardListTypes = new ArrayList<CardListType>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CardListType cardListType = fromCursor(cursor);
                cardListTypes.add(cardListType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return cardListTypes;
    }

    /**
     * 获取所有会员卡种类, 按种类不同合并, 并以card_type=-1加入[全部会员卡种类]记录
     */
    public static ArrayList<CardListType> getUniqueCardListType() {
        // Duplicates are found with ArrayList.contains, which compares through
        // CardListType.equals, so what counts as the same type is decided by that method.
        ArrayList<CardListType> cardListTypes = new ArrayList<CardListType>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CardListType cardListType = fromCursor(cursor);
                if (!cardListTypes.contains(cardListType)) {
                    cardListTypes.add(cardListType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        // Runs after reading. For types 0, 1 and 2 it replaces any card_type_name loaded from the
        // table; other types keep the loaded value.
        for (CardListType cardListType : cardListTypes) {
            int type = cardListType.getCard_type();
            if (type == 0) {
                cardListType.setCard_type_name("储值类型");
            } else if (1 == type) {
                cardListType.setCard_type_name("次卡类型");
            } else if (2 == type) {
                cardListType.setCard_type_name("期限类型");
            }
        }
        // A synthetic entry with card_type -1 goes to index 0 so that callers see it first. Only
        // card_type and card_type_name are set on it.
        CardListType cardListType = new CardListType();
        cardListType.setCard_type(-1);
        cardListType.setCard_type_name("全部会员卡种类");
        cardListTypes.add(0, cardListType);

        return cardListTypes;
    }
    /**
     * 获取所有会员卡种类, 按种类不同合并
     */
    public static ArrayList<CardListType> getUniqueCardListType1() {
        // Same dedup and naming as getUniqueCardListType, but without the leading card_type -1
        // entry.
        ArrayList<CardListType> cardListTypes = new ArrayList<CardListType>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CardListType cardListType = fromCursor(cursor);
                if (!cardListTypes.contains(cardListType)) {
                    cardListTypes.add(cardListType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        for (CardListType cardListType : cardListTypes) {
            int type = cardListType.getCard_type();
            if (type == 0) {
                cardListType.setCard_type_name("储值类型");
            } else if (1 == type) {
                cardListType.setCard_type_name("次卡类型");
            } else if (2 == type) {
                cardListType.setCard_type_name("期限类型");
            }
        }

        return cardListTypes;
    }

    /**
     * 按会员卡种类类型, 将cardListType分类,并加上按不同卡种类类型的全部会员种类
     */
    public static SparseArray<ArrayList<CardListType>> getSortedCardListType() {
        // cardListTypes collects every row for the -1 bucket, while map groups the same row
        // objects by card_type, so one CardListType instance can appear in two lists.
        ArrayList<CardListType> cardListTypes = new ArrayList<CardListType>();
        SparseArray<ArrayList<CardListType>> map = new SparseArray<ArrayList<CardListType>>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CardListType cardListType = fromCursor(cursor);
                int type = cardListType.getCard_type();

                // The first row of a new card_type creates its bucket with a header entry named
                // after the type, followed by the row itself. For example, rows with card_type 1,
                // 1, 2 give key 1 = [header, row1, row2] and key 2 = [header, row3]. A card_type
                // other than 0, 1 or 2 gets a header with no name set.
                if (map.get(type) == null) {
                    ArrayList<CardListType> list = new ArrayList<CardListType>();
                    CardListType cardListType1 = new CardListType();
                    cardListType1.setCard_type(0);
                    if (type == 0) {
                        cardListType1.setName("全部储值类型");
                    } else if (1 == type) {
                        cardListType1.setName("全部次卡类型");
                    } else if (2 == type) {
                        cardListType1.setName("全部期限类型");
                    }
                    list.add(cardListType1);
                    list.add(cardListType);
                    map.put(type, list);

                } else {
                    map.get(type).add(cardListType);
                }
                cardListTypes.add(cardListType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        // A header for the combined list is placed at index 0, and the list is stored under key
        // -1. With the example above, key -1 holds [header, row1, row2, row3].
        CardListType cardListType1 = new CardListType();
        cardListType1.setCard_type(0);
        cardListType1.setName("全部会员卡种类");
        cardListTypes.add(0, cardListType1);

        map.put(-1, cardListTypes);
        return map;
    }

    /**
     * Builds one CardListType from the cursor's current row. The caller must already have moved
     * the cursor onto a row.
     */
    private static CardListType fromCursor(Cursor cursor) {
        int ct_id = CursorHelper.getInt(cursor, "ct_id");
        int club_id = CursorHelper.getInt(cursor, "club_id");
        int branch_id = CursorHelper.getInt(cursor, "branch_id");
        String name = CursorHelper.getString(cursor, "name");
        int card_type = CursorHelper.getInt(cursor, "card_type");
        int status = CursorHelper.getInt(cursor, "status");
        String card_type_name = CursorHelper.getString(cursor, "card_type_name");

        CardListType cardListType = new CardListType(ct_id, club_id, branch_id, name, card_type, status);
        cardListType.setCard_type_name(card_type_name);

        return cardListType;
    }

    /**
     * Column names match the keys used by save and fromCursor. The autoincrement id is not read
     * anywhere in this class, and mac is declared but never read or written here.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sbCreateTable = new StringBuilder();
        sbCreateTable.append("create table if not exists " + DBNAME);
        sbCreateTable.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbCreateTable.append("ct_id Integer,");
        sbCreateTable.append("club_id Integer,");
        sbCreateTable.append("branch_id Integer,");
        sbCreateTable.append("name varchar(10),");
        sbCreateTable.append("card_type Integer,");
        sbCreateTable.append("status Integer,");
        sbCreateTable.append("card_type_name varchar(10),");
        sbCreateTable.append("mac varchar(20)");
        sbCreateTable.append(")");
        db.execSQL(sbCreateTable.toString());
    }

    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }

}
