/*
 * Reads and writes rows of the message table through the shared DbHelper. Messages are inserted
 * one at a time with optional columns left out when null, and read back filtered by role, newest
 * first, either all at once or one page at a time. Each query maps every row's columns onto a new
 * MessageBean.
 */
package com.example.didihelp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.didihelp.bean.MessageBean;

import java.sql.SQLException;
import java.util.ArrayList;

public class DbAdapter {

    public DbHelper dbHelper;

    /** 
     * 构造函数，获得实例化对象
     * */
    public DbAdapter(Context context) {
        // Every adapter uses the same DbHelper from its getInstance, so adapters share one helper.
        dbHelper = DbHelper.getInstance(context);
    }
    
    public boolean deleteAllDataInTable(String table) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row; the result is true only when at least one row
        // went, so an empty table gives false.
        return db.delete(table, null, null) > 0;
    }

    public void insertMessageTable(MessageBean bean) {
    	ContentValues values = new ContentValues();
    	// orderId and type are always written; the remaining columns are set only when non-null,
    	// so an omitted column takes the table's default.
    	values.put("orderId", bean.getOrderId());
        values.put("type", bean.getType());
        if (bean.getLat() != null)
        values.put("lat", bean.getLat());
        if (bean.getLng() != null)
            values.put("lng", bean.getLng());
        if (bean.getTitle()  != null)
            values.put("title", bean.getTitle());
        if (bean.getTime()  != null)
            values.put("time", bean.getTime());
        if (bean.getRole()  != null)
            values.put("role", bean.getRole());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert("message", null, values);
        // Closes the database after the insert; the query methods reopen it through the helper.
        db.close();
    }
    public ArrayList<MessageBean> queryMessageTable(String role) throws SQLException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<MessageBean> messageBeans = new ArrayList<MessageBean>();
        // Ordering by _id descending puts the most recently inserted rows first; _id itself is not
        // copied into the beans here, unlike queryPage.
        Cursor cursor = db.query("message", null, "role=?", new String[]{role}, null,
                null, "_id" + " DESC");

        while (cursor.moveToNext()) {
            MessageBean messageBean = new MessageBean();
            messageBean.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
            messageBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            messageBean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            messageBean.setLng(cursor.getString(cursor.getColumnIndex("lng")));
            messageBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            messageBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            messageBean.setRole(cursor.getString(cursor.getColumnIndex("role")));

            messageBeans.add(messageBean);

        }
        cursor.close();

        Log.e("DbAdapter", "list "+messageBeans.size()  );

        return messageBeans;
    }
    //分页
    public ArrayList<MessageBean> queryPage(int pageNum, int capacity,String role) {
        ArrayList<MessageBean> messageBeans = new ArrayList<MessageBean>();
        // Pages are 1-based: pageNum 3 with capacity 20 gives offset 40, so the limit string is
        // "40,20" and SQLite skips 40 rows and returns up to 20.
        String offset = String.valueOf((pageNum - 1) * capacity);
        String pageCapacity = String.valueOf(capacity);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(false, "message", null, "role=?", new String[]{role}, null, null, "_id desc", offset + "," + pageCapacity);
        ArrayList<MessageBean> tempList = new ArrayList<MessageBean>();
        while (cursor.moveToNext()) {
            MessageBean messageBean = new MessageBean();
            messageBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            messageBean.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
            messageBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            messageBean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            messageBean.setLng(cursor.getString(cursor.getColumnIndex("lng")));
            messageBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            messageBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            messageBean.setRole(cursor.getString(cursor.getColumnIndex("role")));

            messageBeans.add(messageBean);

        }
        cursor.close();

        Log.e("DbAdapter", "list "+messageBeans.size()  );

        // A page past the last row yields an empty list rather than null.
        return messageBeans;
    }
}
