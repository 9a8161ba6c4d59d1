/*
 * Stores media library entries in a private SQLite table, libs_video, which the constructor
 * creates if missing, and maps its rows to and from model.MediaItem. getInstance keeps one
 * process-wide object, so every query and write goes through a single open database handle. Reads
 * return pages of rows, newest created_time first, optionally filtered to video, non-video or
 * favorite rows. Writes insert rows, rewrite whole rows or single fields by id, or delete rows.
 * Failures are caught and reported as false, -1 or an empty or partial list instead of being
 * thrown.
 */
package app.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibVideoDb {

	/**
	 * Returns one page of rows: page is 1-based and pageSize is the row count per page.
	 * libraryType 1 keeps non-video rows, 2 keeps video rows, 3 keeps favorites, and any other
	 * value applies no filter.
	 */
	public List<model.MediaItem> queryPage(int page, int pageSize, int libraryType){
		// Example: page 3 with pageSize 20 gives offset 40, so the query skips 40 rows and returns
		// rows 41 to 60; page 1 gives offset 0.
		int offset = (page - 1) * pageSize;

		String libraryWhere = "";

		if(libraryType == 1){
			libraryWhere = " where is_video=0 ";
		} else if(libraryType == 2){
			libraryWhere = " where is_video=1 ";
		} else if(libraryType == 3 ) {
			libraryWhere = " where is_favorite=1 ";
		}

		Cursor cursor = null;
		List<model.MediaItem> list = new ArrayList<model.MediaItem>();
		// SQLite's "limit offset,count" form is used, so the offset comes before the page size in
		// the concatenated query.
		try {
			//表的所有字段
			cursor = database.rawQuery("select id,file_name,file_path,file_size,thumbnail_path,upload_time,duration,short_url,user_id,user_name,user_avatar_path,bgm_path,cover_image_path,type,is_video,is_favorite,media_data,sort_by from libs_video"
					+ libraryWhere+" order by created_time desc limit "+ offset +"," + pageSize, null);

		while (cursor.moveToNext()) {
			int id = cursor.getInt(Math.abs(cursor.getColumnIndex("id")));
			String fileName = cursor.getString(Math.abs(cursor.getColumnIndex("file_name")));
			String filePath = cursor.getString(Math.abs(cursor.getColumnIndex("file_path")));
			long fileSize = cursor.getLong(Math.abs(cursor.getColumnIndex("file_size")));
			String thumbnailPath = cursor.getString(Math.abs(cursor.getColumnIndex("thumbnail_path")));
			long uploadTime = cursor.getLong(Math.abs(cursor.getColumnIndex("upload_time")));
			int duration = cursor.getInt(Math.abs(cursor.getColumnIndex("duration")));
			String shortUrl = cursor.getString(Math.abs(cursor.getColumnIndex("short_url")));
			String userId = cursor.getString(Math.abs(cursor.getColumnIndex("user_id")));
			String userName = cursor.getString(Math.abs(cursor.getColumnIndex("user_name")));
			String userAvatarPath = cursor.getString(Math.abs(cursor.getColumnIndex("user_avatar_path")));
			String bgmPath = cursor.getString(Math.abs(cursor.getColumnIndex("bgm_path")));
			String coverImagePath = cursor.getString(Math.abs(cursor.getColumnIndex("cover_image_path")));
			int type = cursor.getInt(Math.abs(cursor.getColumnIndex("type")));
			boolean isVideo = cursor.getInt(Math.abs(cursor.getColumnIndex("is_video"))) == 1;
			boolean isFavorite = cursor.getInt(Math.abs(cursor.getColumnIndex("is_favorite"))) == 1;
			String mediaData = cursor.getString(Math.abs(cursor.getColumnIndex("media_data")));
			long sortBy = cursor.getLong(Math.abs(cursor.getColumnIndex("sort_by")));

			// mediaCount comes only from the "total" key of a non-video row's media_data JSON, so
			// video rows always keep 0.
			int total = 0;
			if(!isVideo){
				try {
					// A null or empty media_data string is skipped, and a parse failure leaves total
					// at 0 without dropping the row.
					if(mediaData != null && !"".equals(mediaData)) {
						JSONObject dataObject = new JSONObject(mediaData);
						total = dataObject.getInt("total");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			model.MediaItem item = new model.MediaItem();
			item.id = id;
			item.fileName = fileName;
			item.filePath = filePath;
			item.fileSize = fileSize;
			item.thumbnailPath = thumbnailPath;
			item.uploadTime = uploadTime;
			item.duration = duration;
			item.shortUrl = shortUrl;
			item.userId = userId;
			item.userName = userName;
			item.avatarPath = userAvatarPath;
			item.bgmPath = bgmPath;
			item.coverPath = coverImagePath;
			item.type = type;
			item.isVideo = isVideo;
			item.isFavorite = isFavorite;
			item.mediaJson = mediaData;
			item.mediaCount = total;
			// addTime is read from sort_by, which insert fills with the insert time.
			item.addTime = sortBy;

			list.add(item);
		}
		cursor.close();
		} catch (SQLException e) {
			e.getMessage();
		}

		// If an SQLException occurs partway through, the list still holds the rows read before the
		// failure.
		return list;
	}

	/**
	 * Returns the id of a row whose short_url matches, or -1 if no row matches or the query fails.
	 * A null argument is bound as the text "null" through String.valueOf.
	 */
	public int findIdByShortUrl(String shortUrl){

		int id = -1;

		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select id from libs_video where short_url=?", new String[]{String.valueOf(shortUrl)});

			// The break keeps only the first matching row, and with no order by, which row that is
			// among duplicates is not defined.
			while (cursor.moveToNext()) {
				id = cursor.getInt(Math.abs(cursor.getColumnIndex("id")));
				break;
			}
			cursor.close();
		} catch (SQLException e) {
			e.getMessage();
		}

		return id;
	}

	/**
	 * Adds the item as a new row and returns true once the transaction commits. Because bindString
	 * rejects null values, a null string field throws, the Exception catch returns false, and
	 * nothing is written.
	 */
	public boolean insert(model.MediaItem item)
	{

		long created_time = System.currentTimeMillis();
		try{
			// endTransaction in the finally block rolls the insert back unless
			// setTransactionSuccessful was reached first.
			database.beginTransaction();
			SQLiteStatement stat = database.compileStatement("insert into libs_video (file_name," +
					"file_path," +
					"file_size," +
					"thumbnail_path," +
					"upload_time," +
					"duration," +
					"short_url," +
					"user_id," +
					"user_name," +
					"user_avatar_path," +
					"bgm_path," +
					"cover_image_path," +
					"type," +
					"is_video," +
					"is_favorite," +
					"media_data," +
					"sort_by," +
					"updated_time," +
					"created_time)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			stat.bindString(1, item.fileName);
			stat.bindString(2, item.filePath);
			stat.bindLong(3, item.fileSize);
			stat.bindString(4, item.thumbnailPath);
			stat.bindLong(5, item.uploadTime);
			stat.bindLong(6, item.duration);
			stat.bindString(7, item.shortUrl);
			stat.bindString(8, item.userId);
			stat.bindString(9, item.userName);
			stat.bindString(10, item.avatarPath);
			stat.bindString(11,item.bgmPath);
			stat.bindString(12, item.coverPath);
			stat.bindLong(13, item.type);
			stat.bindLong(14, item.isVideo?1:0);
			stat.bindLong(15, item.isFavorite?1:0);
			stat.bindString(16,item.mediaJson);
			// sort_by, updated_time and created_time all receive the insert time; item.addTime is
			// ignored here.
			stat.bindLong(17, created_time);
			stat.bindLong(18, created_time);
			stat.bindLong(19, created_time);
			stat.execute();
			database.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			database.endTransaction();
		}
		return true;
	}

	/**
	 * Deletes the row whose id equals item.id. It returns true even when no row has that id, and
	 * false only on SQLException.
	 */
	public boolean delete(model.MediaItem item)
	{
		try{
			database.beginTransaction();
			database.execSQL("delete from libs_video where id="+item.id);
			database.setTransactionSuccessful();
		}
		catch(SQLException ex)
		{
			ex.getMessage();
			return false;
		}
		finally
		{
			database.endTransaction();
		}
		return true;
	}

	public boolean deleteAll()
	{
		try{
			database.beginTransaction();
			// The id>0 filter matches every id that autoincrement assigns, because those ids start
			// at 1.
			database.execSQL("delete from libs_video where  id>0 ");
			database.setTransactionSuccessful();
		}
		catch(SQLException ex)
		{
			ex.getMessage();
			return false;
		}
		finally
		{
			database.endTransaction();
		}
		return true;
	}

	/**
	 * Overwrites every column except id and created_time for the row with item.id. Unlike insert,
	 * it writes item.addTime into sort_by, so a caller can change the sort order. It returns true
	 * even when no row matched.
	 */
	public boolean update(model.MediaItem item){
		try{
			ContentValues values = new ContentValues();
			values.put("file_name", item.fileName);
			values.put("file_path", item.filePath);
			values.put("file_size", item.fileSize);
			values.put("thumbnail_path", item.thumbnailPath);
			values.put("upload_time", item.uploadTime);
			values.put("duration", item.duration);
			values.put("user_id", item.userId);
			values.put("user_name", item.userName);
			values.put("user_avatar_path", item.avatarPath);
			values.put("short_url", item.shortUrl);
			values.put("bgm_path", item.bgmPath);
			values.put("cover_image_path", item.coverPath);
			values.put("type", item.type);
			values.put("is_video", item.isVideo?1:0);
			values.put("is_favorite", item.isFavorite?1:0);
			values.put("media_data", item.mediaJson);
			values.put("sort_by", item.addTime);
			values.put("updated_time", System.currentTimeMillis());


			Long id = Long.valueOf(item.id);
			String whereClause = "id=?";
			String[] whereArgs =new String[]{id+""};
			database.update("libs_video", values, whereClause, whereArgs);
		}catch(SQLException ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * Changes only file_name, file_path and updated_time, so a moved or renamed file keeps its
	 * other columns.
	 */
	public boolean updateFilePath(model.MediaItem item){
		try{
			ContentValues values = new ContentValues();
			values.put("file_name", item.fileName);
			values.put("file_path", item.filePath);
			values.put("updated_time", System.currentTimeMillis());

			Long id = Long.valueOf(item.id);
			String whereClause = "id=?";
			String[] whereArgs =new String[]{id+""};
			database.update("libs_video", values, whereClause, whereArgs);
		}catch(SQLException ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * Writes only the favorite flag and updated_time, which changes what libraryType 3 returns in
	 * queryPage.
	 */
	public boolean updateFavorite(model.MediaItem item){
		try{
			ContentValues values = new ContentValues();
			values.put("is_favorite", item.isFavorite?1:0);
			values.put("updated_time", System.currentTimeMillis());

			Long id = Long.valueOf(item.id);
			String whereClause = "id=?";
			String[] whereArgs =new String[]{id+""};
			database.update("libs_video", values, whereClause, whereArgs);
		}catch(SQLException ex)
		{
			return false;
		}
		return true;
	}


	/**
	 * This is the one handle every method uses. It opens in the constructor and is never closed
	 * here.
	 */
	public final SQLiteDatabase database;
	public static LibVideoDb instance;

	public LibVideoDb(Context context)
	{
		database = context.openOrCreateDatabase("kuaishou_libs.db", Context.MODE_PRIVATE, null);
		// sort_by, updated_time and created_time are not null and have no default, so every insert
		// must supply all three, and insert does.
		database.execSQL("create table if not exists libs_video (id integer primary key autoincrement, file_name  varchar(1024) not null,file_path varchar(1024),file_size long(16) not null default 0 ,thumbnail_path varchar(1024),upload_time long(16) not null default 0,duration integer(10) not null default 0,short_url varchar(1024) ,user_id varchar(128) ,user_name varchar(128) , user_avatar_path varchar(128) ,bgm_path varchar(1024) ,cover_image_path varchar(1024) ,type integer(6) not null default 0,is_video integer(2) not null default 1,is_favorite integer(2) not null default 0,media_data varchar(5120),sort_by long not null,updated_time long not null,created_time long not null)");
	}

	/**
	 * Creates the object on the first call and returns that same object afterwards, so the context
	 * passed on later calls is ignored.
	 */
	public static LibVideoDb getInstance(Context context)
	{
		if (instance == null)
			instance = new LibVideoDb(context);
		return instance;
	}
}
