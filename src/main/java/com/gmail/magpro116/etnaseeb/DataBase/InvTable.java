/*
 * Wraps the invoice table defined in DB. Each data method opens its own connection through
 * openToRead or openToWrite, runs one statement and returns the result. addOne and update close
 * the database before returning, but getAll leaves it open so its Cursor can still be read until
 * Close is called.
 */
package com.gmail.magpro116.etnaseeb.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class InvTable {

    DB openHelper;
    SQLiteDatabase database;
    Context context;

    public InvTable(Context context) {
        this.context=context;
    }

    /**
     * Each call builds a fresh DB helper and replaces the one held in openHelper.
     */
    public InvTable openToRead(){
        openHelper = new DB(context);
        database=openHelper.getReadableDatabase();
        return this;
    }

    public InvTable openToWrite(){
        openHelper = new DB(context);
        database=openHelper.getWritableDatabase();
        return this;
    }

    /**
     * Needs openToRead or openToWrite to have run first, otherwise database is still null here.
     */
    public void Close(){
        database.close();
    }


    public long addOne(String billId){
        ContentValues contentValues=new ContentValues();

        contentValues.put(DB.INVOICE_INV_ID,billId);

        openToWrite();
        long insert = database.insert(DB.TABLE_INVOICE,null,contentValues);
        Close();
        return insert;
    }

    public Cursor getAll(){
        String[] columns={DB.INVOICE_INV_ID};

        openToRead();

        return database.query(DB.TABLE_INVOICE,columns,null,null,null,null,null);
    }

    public long update(String bill_id){
        ContentValues contentValues=new ContentValues();

        contentValues.put(DB.INVOICE_INV_ID,bill_id);

        openToWrite();

        // Changes only the row whose inv_id is 1 and returns how many rows changed, so it returns
        // 0 until addOne has inserted a first row.
        long update = database.update(DB.TABLE_INVOICE,contentValues,
                DB.INVOICE_ID+" = "+ "1",null);

        Close();
        return update;
    }


}
