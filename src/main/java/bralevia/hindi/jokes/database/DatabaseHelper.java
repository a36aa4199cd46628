/*
 * Serves a prebuilt SQLite joke database that ships in the app's assets. The file is copied into
 * the app's databases directory when it is missing or when the version rises, and the class then
 * answers reads and updates on its Jokes table. CreateDatabase needs to run before the queries so
 * that the copied file exists. The constructor sets the shared static DATABASE_PATH, which
 * CheckDatabase and CopyDatabase use to build the target path. Each query opens the database
 * through SQLiteOpenHelper and returns plain values or lists, and the ID lists are ordered by
 * JokesIndex, highest first.
 */
package bralevia.hindi.jokes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import bralevia.hindi.jokes.miscellaneous.Detail;

public class DatabaseHelper extends SQLiteOpenHelper
{
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 10;
    //Database Path
    private static String DATABASE_PATH = null;
    // Database Name
    public static String DATABASE_NAME = "hindi_jokes_v9";

    // Context of the application using the database.
    private final Context mContext;
    // Database object for interacting with the database.
    private SQLiteDatabase mDB;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext=context;
        // Resolves to the databases directory beside the app's files directory, where
        // SQLiteOpenHelper keeps DATABASE_NAME; because the field is static, it is shared by every
        // instance and is null until a helper has been constructed.
        DATABASE_PATH=mContext.getFilesDir().getParent()+"/databases/";
    }

    /**
     * The tables arrive with the copied asset, so no schema is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The database is copied from the assets, nothing to create here
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading database
        if (oldVersion < newVersion)
        {
            // Rebuilds the same path as DATABASE_PATH plus DATABASE_NAME, directly from the
            // context.
            String fileName=mContext.getFilesDir().getParent()+"/databases/"+DATABASE_NAME;
            File f= new File(fileName);
            if (f.exists())
                f.delete();
            // Any failure while copying is swallowed, so onUpgrade returns normally even if no new
            // file was written.
            try
            {
                CopyDatabase();
            }
            catch (Exception ignored)
            { }
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void CreateDatabase() throws IOException
    {
        // Copies only when CheckDatabase cannot open the file, so later launches keep the
        // on-device copy and the columns the app has edited.
        boolean dbExists = CheckDatabase();
        if (!dbExists)
        {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            getReadableDatabase();
            try
            {
                CopyDatabase();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     */
    public boolean CheckDatabase()
    {
        SQLiteDatabase checkData = null;
        try
        {
            // Any open failure, including a missing file, is caught here and reported as false
            // rather than thrown.
            checkData = SQLiteDatabase.openDatabase(DATABASE_PATH+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if(checkData != null)
        {
            checkData.close();
        }
        return checkData != null;
    }

    /**
     * Copies your database from your local assets to the default application's database.
     */
    public void CopyDatabase() throws IOException
    {
        //Open your local db as the input buffer
        String CopyFileName=DATABASE_PATH+DATABASE_NAME;

        // Streams the asset into the target file in 1024-byte chunks; for example, a 2500-byte
        // asset is written as 1024, 1024 and 452 bytes.
        InputStream fin = mContext.getAssets().open(DATABASE_NAME);
        // Open the empty db as the output buffer
        OutputStream fout = new FileOutputStream(CopyFileName);

        // transfer bytes from the input buffer to the output buffer
        byte[] Buffer = new byte[1024];
        int length;
        while ((length=fin.read(Buffer))>0){
            fout.write(Buffer,0,length);
        }

        fout.flush();
        fout.close();
        fin.close();
    }


    public void editDatabase(int Id, int index)
    {
        mDB = this.getWritableDatabase();
        // Id and index are ints joined into the SQL text; the index written here decides a row's
        // place in the JokesIndex-ordered ID lists.
        String quary="UPDATE Jokes SET JokesIndex="+index+" WHERE Id="+Id;
        mDB.execSQL(quary);
        mDB.close();
    }

    public void editRandomStatusDatabase()
    {
        mDB = this.getWritableDatabase();
        // Sets every row's RandomStatus back to FAVOURITE_INACTIVE, which makes all jokes eligible
        // again for getRandomId.
        String quary="UPDATE Jokes SET RandomStatus="+Detail.FAVOURITE_INACTIVE;
        mDB.execSQL(quary);
        mDB.close();
    }

    public Detail getDetail(int Id)
    {
        mDB = this.getReadableDatabase();
        Detail dataList = new Detail();
        // The Title column fills the Detail's category and the Jokes column fills its text; if no
        // row matches, the caller gets a new Detail that none of the setters have touched.
        Cursor c = mDB.rawQuery("SELECT Id, Title, Jokes, Favourite, RandomStatus, JokesIndex FROM Jokes WHERE Id="+Id, null);

        if (c != null && c.moveToFirst())
        {
            // If several rows matched, each pass overwrites the same object, so the last row's
            // values remain.
            do
            {
                // Adding row data to Data object
                dataList.setId(c.getInt(0));
                dataList.setCategory(c.getString(1));
                dataList.setDetail(c.getString(2));
                dataList.setFavourite(c.getInt(3));
                dataList.setRandomStatus(c.getInt(4));
                dataList.setDetailIndex(c.getInt(5));
            }
            while (c.moveToNext());
        }
        c.close();
        mDB.close();
        return dataList;
    }

    public int getDetailCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String strQuery = "SELECT Id FROM Jokes";
        Cursor c = db.rawQuery(strQuery, null);
        // The count is the number of rows the cursor returns, one for each joke.
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    public ArrayList<Integer> getAllDetailID()
    {
        mDB = this.getReadableDatabase();
        ArrayList<Integer> dataList=new ArrayList<>();
        // IDs are read as strings and parsed, so a non-numeric Id value would raise
        // NumberFormatException.
        Cursor c = mDB.rawQuery("SELECT Id FROM Jokes ORDER BY JokesIndex DESC", null);

        if (c != null && c.moveToFirst())
        {
            do
            {
                // Adding row data to Data object
                dataList.add(Integer.parseInt(c.getString(0)));
            }
            while (c.moveToNext());
        }

        c.close();
        mDB.close();
        return dataList;
    }

    public ArrayList<String> getCategoryList()
    {
        mDB = this.getReadableDatabase();
        ArrayList<String> dataList=new ArrayList<>();
        // GROUP BY Title yields each distinct title once, and these titles serve as the category
        // list.
        Cursor c = mDB.rawQuery("SELECT Title FROM Jokes GROUP BY Title ", null);

        if (c != null && c.moveToFirst())
        {
            do
            {
                // Adding row data to Data object
                dataList.add(c.getString(0));
            }
            while (c.moveToNext());
        }
        c.close();
        mDB.close();
        return dataList;
    }

    public int getCategoryCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String strQuery = "SELECT Title FROM Jokes GROUP BY Title ";
        Cursor c = db.rawQuery(strQuery, null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    public int getCategoryCount(String category)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String strQuery = "SELECT Id FROM Jokes WHERE Title=?";
        // The category is bound as an argument, so quotes inside a title do not break the
        // statement.
        Cursor c = db.rawQuery(strQuery, new String[]{category});
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    public ArrayList<Integer> getCategoryID(String category)
    {
        mDB = this.getReadableDatabase();
        ArrayList<Integer> dataList=new ArrayList<Integer>();
        Cursor c = mDB.rawQuery("SELECT Id FROM Jokes WHERE Title=? ORDER BY JokesIndex DESC", new String[]{category});

        if (c != null && c.moveToFirst())
        {
            do
            {
                // Adding row data to Data object
                dataList.add(Integer.parseInt(c.getString(0)));
            }
            while (c.moveToNext());
        }

        c.close();
        mDB.close();
        return dataList;
    }

    public int getRandomId()
    {
        mDB = this.getReadableDatabase();
        int id=0;
        // Picks one row at random from those whose RandomStatus equals FAVOURITE_INACTIVE; it
        // returns 0 when no such row remains, until editRandomStatusDatabase resets all rows.
        Cursor c = mDB.rawQuery("SELECT Id FROM Jokes WHERE RandomStatus="+Detail.FAVOURITE_INACTIVE+" ORDER BY RANDOM() LIMIT 1", null);

        if (c != null && c.moveToFirst())
        {
            // Adding row data to Data object
            id=Integer.parseInt(c.getString(0));
        }
        c.close();
        mDB.close();
        Log.d("Id", ""+id);
        return id;
    }

    public int getRandomCount()
    {
        mDB = this.getReadableDatabase();
        // Applies the same filter as getRandomId, giving the number of jokes it can still pick
        // from.
        String strQuery = "SELECT Id FROM Jokes WHERE RandomStatus='"+String.valueOf(Detail.FAVOURITE_INACTIVE)+"'";
        Cursor c = mDB.rawQuery(strQuery, null);
        int count = c.getCount();
        c.close();
        mDB.close();
        return count;
    }

    public void setRandomStatus(Detail dataList)
    {
        mDB = this.getWritableDatabase();
        // Writes the Detail's current RandomStatus to the row with its Id; this method does not
        // close the handle afterwards.
        String UpdateQuery = "UPDATE Jokes SET RandomStatus='"+dataList.getRandomStatus()+"' WHERE Id="+dataList.getId();
        mDB.execSQL(UpdateQuery);
    }

    public int getFavouriteCount()
    {
        mDB=this.getReadableDatabase();
        // A Favourite value equal to FAVOURITE_ACTIVE marks a joke as a favourite.
        String strQuery = "SELECT Id FROM Jokes WHERE Favourite='"+String.valueOf(Detail.FAVOURITE_ACTIVE)+"'";
        Cursor c = mDB.rawQuery(strQuery, null);
        int count = c.getCount();
        c.close();
        mDB.close();
        return count;
    }

    public ArrayList<Integer> getAllFavouriteID()
    {
        mDB = this.getReadableDatabase();
        ArrayList<Integer> dataList=new ArrayList<>();
        String strQuery="SELECT Id FROM Jokes WHERE Favourite='"+String.valueOf(Detail.FAVOURITE_ACTIVE)+"' ORDER BY JokesIndex DESC";
        Cursor c = mDB.rawQuery(strQuery, null);

        if (c != null && c.moveToFirst())
        {
            do
            {
                // Adding row data to Data object
                dataList.add(Integer.parseInt(c.getString(0)));
            }
            while (c.moveToNext());
        }

        c.close();
        mDB.close();
        return dataList;
    }

    public void setFavourite(Detail dataList)
    {
        mDB = this.getWritableDatabase();
        // Stores the Detail's favourite flag for its Id, the value that getFavouriteCount and
        // getAllFavouriteID filter on.
        String UpdateQuery = "UPDATE Jokes SET Favourite='"+dataList.getFavourite()+"' WHERE Id="+dataList.getId();
        mDB.execSQL(UpdateQuery);
    }
}
