package com.gmail.magpro116.etnaseeb.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the local invoice store. Raising DATABASE_VERSION makes Android call onUpgrade
 * on the next open.
 */
public class DB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "nassebDB1" ;
    public static final int DATABASE_VERSION = 1 ;
    public static final String TABLE_INVOICE = "invoice" ;
    public static final String INVOICE_ID="inv_id";
    public static final String INVOICE_INV_ID="invoice_id";


    /**
     * inv_id is the autoincrement row key. invoice_id holds the bill identifier as text.
     */
    private String INVOICE = "CREATE TABLE " + TABLE_INVOICE + " (" +
            INVOICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            INVOICE_INV_ID + " TEXT "+");";



    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION) ;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //this code will execute only when we call get read or write db
        db.execSQL(INVOICE);

    }

    @Override
////// this functoin rebuild table in case  we change  database version
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop discards every stored invoice row on a version change. onCreate then rebuilds
        // the table empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_INVOICE);
        onCreate(db);
    }


}
