package com.gmail.magpro116.etnaseeb.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Access to the invoice table. addOne and update each open their own connection and close it
 * before returning.
 */
public class InvTable {

    DB openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public InvTable(Context context1) {
        context=context1;
    }

    public InvTable opnToRead(){
        openHelper_ob = new DB(context);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }

    public InvTable opnToWrite(){
        openHelper_ob = new DB(context);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close(){
        database_ob.close();
    }


    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public long addOne(String billId){
        ContentValues contentValues=new ContentValues();

        contentValues.put(openHelper_ob.INVOICE_INV_ID,billId);

        opnToWrite();
        long insert = database_ob.insert(openHelper_ob.TABLE_INVOICE,null,contentValues);
        Close();
        return insert;
    }

    /**
     * The returned cursor is live on an open connection. The caller must close the cursor and call
     * Close() after reading.
     */
    public Cursor getAll(){
        // These constants are static, so reading them through openHelper_ob works before any open
        // call.
        String[] return_cul={openHelper_ob.INVOICE_INV_ID};

        opnToRead();

        return database_ob.query(openHelper_ob.TABLE_INVOICE,return_cul,null,null,null,null,null);
    }

    /**
     * Only the row whose inv_id is 1 is rewritten. Returns the number of rows changed, which is 0
     * until that row exists.
     */
    public long update(String bill_id){
        ContentValues contentValues=new ContentValues();

        contentValues.put(openHelper_ob.INVOICE_INV_ID,bill_id);

        opnToWrite();

        long update = database_ob.update(openHelper_ob.TABLE_INVOICE,contentValues,
                openHelper_ob.INVOICE_ID+" = "+ "1",null);

        Close();
        return update;
    }


}
