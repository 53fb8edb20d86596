/*
 * Stores chat messages in a local SQLite database with two tables, one for one-to-one messages and
 * one for chatroom messages, and reads them back as model objects. SQLiteOpenHelper creates the
 * tables on first open through onCreate and calls onUpgrade when db_version rises. Each method
 * opens the database with getWritableDatabase, then either fills ContentValues or runs a raw query
 * and maps cursor rows to SingleChatMessageModel, ChatroomChatMessage or SingleUserModel. Most
 * methods close the database afterwards. Most also catch their own errors and turn them into a
 * null result, an unchanged table or the string "not", so callers check return values instead of
 * expecting exceptions.
 */
package com.alriren.cometchat.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alriren.cometchat.model.ChatroomChatMessage;
import com.alriren.cometchat.model.SingleChatMessageModel;
import com.alriren.cometchat.model.SingleUserModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String db_name = "chat_db";
	private static final String table_single_message = "single_message";
	private static final String table_chatroom_message = "chatroom_message";
	private static final int db_version = 1;

	/**
	 * Column names shared by both tables. The from and to columns are stored as from_from and
	 * to_to rather than the bare SQL keywords, and every use wraps names in backticks.
	 */
	private static final String id = "id";
	private static final String from = "from_from";
	private static final String to = "to_to";
	private static final String message = "message";
	private static final String time = "time";
	private static final String messageid = "messageid";
	private static final String self = "self";
	private static final String messagetype = "messagetype";
	private static final String tickstate = "tickstate";
	private static final String username = "username";
	private static final String friendsID = "friends_id";
	private static final String myID = "my_id";
	private static final String ChannalID = "Channal_id";

	public DatabaseHandler(Context context) {

		super(context, db_name, null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// messageid is UNIQUE, so a second insert with the same id fails. insertOneOnOneMessage
		// catches that failure, which means repeated inserts of one message leave a single row.
		String sql = "create table IF NOT EXISTS " + table_single_message
				+ "  (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT, `" + from
				+ "` INTEGER NOT NULL, `" + to + "` INTEGER NOT NULL, "
				+ "`" + message + "` TEXT NOT NULL, `" + time
				+ "` TEXT NOT NULL, `" + messageid + "` INTEGER NOT NULL UNIQUE, `"
				+ self + "` INTEFER NOT NULL, " + "`" + messagetype
				+ "` TEXT NOT NULL, `" + tickstate + "` INTEGER NOT NULL,`"
				+ username + "` TEXT NOT NULL,`" + friendsID + "` TEXT NOT NULL,`"
				+ myID + "` TEXT NOT NULL,`" + ChannalID + "` TEXT NOT NULL);";
		db.execSQL(sql);

		// The chatroom table has no tickstate, friends_id, my_id or Channal_id columns. Its to_to
		// column holds the chatroom id.
		sql ="create table IF NOT EXISTS " + table_chatroom_message
				+ "  (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT, `" + from
				+ "` INTEGER NOT NULL, `" + to + "` INTEGER NOT NULL, "
				+ "`" + message + "` TEXT NOT NULL, `" + time
				+ "` TEXT NOT NULL, `" + messageid + "` INTEGER NOT NULL UNIQUE, `"
				+ self + "` INTEFER NOT NULL, " + "`" + messagetype
				+ "` INTEGER NOT NULL, `" 
				+ username + "` TEXT NOT NULL);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only single_message is dropped. onCreate's IF NOT EXISTS then recreates that table and
		// leaves chatroom_message and its rows as they were.
		db.execSQL("DROP TABLE IF EXISTS " + table_single_message);
		onCreate(db);

	}

	/**
	 * The boolean isMyMessage value is stored as 1 or 0, which the read methods compare against
	 * the string "1".
	 */
	public void insertOneOnOneMessage(SingleChatMessageModel messageModel) {

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("`" + messageid + "`", messageModel.getMessageId());
			values.put("`" + "message" + "`", messageModel.getMessage());
			values.put("`" + self + "`", messageModel.getIsMyMessage());
			values.put("`" + messagetype + "`", messageModel.getMessageType());
			values.put("`" + tickstate + "`", messageModel.getTickStatus());
			values.put("`" + time + "`", messageModel.getTimestamp());
			values.put("`" + from + "`", messageModel.getFrom());
			values.put("`" + to + "`", messageModel.getTo());
			values.put("`" + username + "`", messageModel.getUserName());
			values.put("`" + myID + "`", messageModel.getMyId());
			values.put("`" + friendsID + "`", messageModel.getFriendsID());
			values.put("`" + ChannalID + "`", messageModel.getChannelId());

			// insertOrThrow throws on a constraint failure, such as a duplicate messageid or a
			// null in a NOT NULL column. The empty catch drops the row, and finally still closes
			// the database.
			db.insertOrThrow(table_single_message, null, values);
		} catch (Exception e) {
		} finally {
			db.close();
		}

	}

	public ArrayList<SingleChatMessageModel> getAllMessages(long senderid,
			long receiverid) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Matches both directions of one conversation: with senderid 5 and receiverid 9 it returns
		// rows from 5 to 9 and rows from 9 to 5. No ORDER BY is given, so rows come back in
		// whatever order SQLite yields.
		String sql = "Select * from " + table_single_message + " where (`"
				+ from + "` =" + senderid + "  AND `" + to + "` =" + receiverid
				+ " ) OR (`" + to + "` =" + senderid + "  AND `" + from + "` ="
				+ receiverid + " )";
		Cursor cursor = null;
		ArrayList<SingleChatMessageModel> messageList = null;
		try {

			cursor = db.rawQuery(sql, null);

			// On an empty result the cursor is already after the last row, so the loop is skipped
			// and an empty list is returned.
			cursor.moveToFirst();

			messageList = new ArrayList<SingleChatMessageModel>();

			while (!cursor.isAfterLast()) {

				String messageFrom = cursor.getString(cursor
						.getColumnIndex(from));
				String messageTo = cursor.getString(cursor.getColumnIndex(to));
				int tickState = cursor.getInt(cursor.getColumnIndex(tickstate));
				String messageTime = cursor.getString(cursor
						.getColumnIndex(time));
				String meessage = cursor.getString(cursor
						.getColumnIndex(message));
				// The value is true only when the column's text is exactly "1".
				boolean isMyMessage = cursor
						.getString(cursor.getColumnIndex(self)).equals("1") ? true
						: false;
				String messageTypee = cursor.getString(cursor
						.getColumnIndex(messagetype));
				String messageId = cursor.getString(cursor
						.getColumnIndex(messageid));

				// Eight columns are copied. username, my_id, friends_id and Channal_id are left
				// unset on the model.
				SingleChatMessageModel model = new SingleChatMessageModel();

				model.setFrom(messageFrom);
				model.setTo(messageTo);
				model.setTickStatus(tickState);
				model.setIsMyMessage(isMyMessage);
				model.setMessageType(messageTypee);
				model.setTimestamp(messageTime);
				model.setMessage(meessage);
				model.setMessageId(messageId);

				messageList.add(model);

				cursor.moveToNext();

			}

			if (cursor != null) {

				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			if (cursor != null) {

				cursor.close();
			}
			db.close();
			// Any Exception or Error while querying or reading yields null rather than a partial
			// list.
			messageList = null;
		} catch (Error e) {
			if (cursor != null) {

				cursor.close();
			}
			db.close();
			messageList = null;

		}

		return messageList;

	}

	public void updateMessageDetails(SingleChatMessageModel messageModel) {

		// Rewrites eight columns of the row whose messageid matches, including messageid itself
		// with the same value. username, my_id, friends_id and Channal_id are left as stored, and
		// this method does not close the database.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("`" + messageid + "`", messageModel.getMessageId());
		values.put("`" + "message" + "`", messageModel.getMessage());
		values.put("`" + self + "`", messageModel.getIsMyMessage());
		values.put("`" + messagetype + "`", messageModel.getMessageType());
		values.put("`" + tickstate + "`", messageModel.getTickStatus());
		values.put("`" + time + "`", messageModel.getTimestamp());
		values.put("`" + from + "`", messageModel.getFrom());
		values.put("`" + to + "`", messageModel.getTo());

		// a null id matches no row
		if (messageModel.getMessageId() != null) {
			db.update(table_single_message, values, "`" + messageid + "`=?",
					new String[] { messageModel.getMessageId() });
		}

	}

	public SingleChatMessageModel getMessageDetails(String msgid) {

		SingleChatMessageModel model = null;
		SQLiteDatabase db = this.getWritableDatabase();

		// The lookup uses the autoincrement id column, not messageid, with msgid bound as the
		// parameter. Only the first matching row is read.
		String sql = "Select * from " + table_single_message + " where `" + id
				+ "` =?";

		Cursor cursor = null;
		try {

			cursor = db.rawQuery(sql, new String[] { msgid });

			if (cursor != null && cursor.getCount() > 0) {

				// Dumps every row to the log before reading it, only when verbose logging is
				// enabled for this tag.
				if (Log.isLoggable("DatabaseHandler", Log.VERBOSE)) {
					DatabaseUtils.dumpCursor(cursor);
				}

				cursor.moveToFirst();

				String messageFrom = cursor.getString(cursor
						.getColumnIndex(from));
				String messageTo = cursor.getString(cursor.getColumnIndex(to));
				int tickState = cursor.getInt(cursor.getColumnIndex(tickstate));
				String messageTime = cursor.getString(cursor
						.getColumnIndex(time));
				String meessage = cursor.getString(cursor
						.getColumnIndex(message));
				boolean isMyMessage = cursor
						.getString(cursor.getColumnIndex(self)).equals("1") ? true
						: false;
				String messageTypee = cursor.getString(cursor
						.getColumnIndex(messagetype));
				String messageId = cursor.getString(cursor
						.getColumnIndex(messageid));

				model = new SingleChatMessageModel();

				model.setFrom(messageFrom);
				model.setTo(messageTo);
				model.setTickStatus(tickState);
				model.setIsMyMessage(isMyMessage);
				model.setMessageType(messageTypee);
				model.setTimestamp(messageTime);
				model.setMessage(meessage);
				model.setMessageId(messageId);

			}

		} catch (Exception e) {

			// On an exception model stays null, just as when no row matches. The cursor is closed
			// in finally, but the database is left open.
			e.printStackTrace();

		} finally {

			if (cursor != null) {

				cursor.close();
			}

		}

		return model;

	}

	public void insertChatroomMessage(ChatroomChatMessage messageModel) {

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("`" + messageid + "`", messageModel.getMessage_id());
			values.put("`" + "message" + "`", messageModel.getMessage());

			values.put("`" + self + "`", messageModel.getIsMyMessage());
			values.put("`" + messagetype + "`", messageModel.getMessagetype());

			values.put("`" + time + "`", messageModel.getTimestamp());
			values.put("`" + from + "`", messageModel.getFrom());
			values.put("`" + to + "`", messageModel.getChatroomid());
			values.put("`" + username + "`", messageModel.getUserName());

			// A duplicate messageid or a null value makes insertOrThrow throw. The error is logged
			// with an empty tag, and finally still closes the database.
			db.insertOrThrow(table_chatroom_message, null, values);
		} catch (Exception e) {
			
			Log.v("", "insertChatroomMessage Error : "+e);
		} finally {
			db.close();
		}

	}
	
	public ArrayList<ChatroomChatMessage> getAllChatroomMessage(long senderid,
			long receiverid) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Selects every row of one chatroom. receiverid is compared as quoted text, but the
		// INTEGER affinity of to_to makes SQLite compare numerically, so '9' matches a stored 9.
		String sql = "Select * from " + table_chatroom_message 
				+ " where " + to + "='" + receiverid + "'";
		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, null);

			cursor.moveToFirst();

			ArrayList<ChatroomChatMessage> messageList = new ArrayList<ChatroomChatMessage>();

			while (!cursor.isAfterLast()) {

				String messageFrom = cursor.getString(cursor
						.getColumnIndex(from));
				String messageTo = cursor.getString(cursor.getColumnIndex(to));
				String messageTime = cursor.getString(cursor
						.getColumnIndex(time));
				String meessage = cursor.getString(cursor
						.getColumnIndex(message));
				boolean isMyMessage = cursor
						.getString(cursor.getColumnIndex(self)).equals("1") ? true
						: false;
				String messageTypee = cursor.getString(cursor
						.getColumnIndex(messagetype));
				String dddmessageid = cursor.getString(cursor
						.getColumnIndex(messageid));
				String username1 = cursor.getString(cursor
						.getColumnIndex(username));

				ChatroomChatMessage model = new ChatroomChatMessage();
				
				model.setFrom(messageFrom);
				model.setChatroomid(messageTo);
				model.setIsMyMessage(isMyMessage);
				model.setMessagetype(messageTypee);
				model.setTimestamp(messageTime);
				model.setMessage(meessage);
				model.setMessage_id(dddmessageid);
				model.setUserName(username1);

				messageList.add(model);

				cursor.moveToNext();

			}

			if (cursor != null) {

				cursor.close();
			}
			db.close();
			// The list is returned only after the cursor and database are closed. If an Exception
			// or Error is thrown, the code below closes them instead and returns null.
			return messageList;
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

		if (cursor != null) {

			cursor.close();
		}
		db.close();
		return null;

	}
	
	public String checkMessageID(String mssgid) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Returns "present" when the chatroom table already holds this message id, and "not"
		// otherwise. A failed query also returns "not".
		String sql = "Select messageid from chatroom_message where messageid=?";
		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, new String[] { mssgid });

			cursor.moveToFirst();

			ArrayList<ChatroomChatMessage> messageList = new ArrayList<ChatroomChatMessage>();

			if (cursor.getCount() == 0) {

				Log.v("", "Not Present : ");
				db.close();
				return "not";

			} else {
				Log.v("", "Present : ");
				if (cursor != null) {

					cursor.close();
				}
				db.close();
				return "present";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("", "checkMessageID 1 : " + e);
		} catch (Error e) {
			e.printStackTrace();
			Log.v("", "checkMessageID 2 : " + e);
		}

		if (cursor != null) {

			cursor.close();
		}
		db.close();
		return "not";

	}
	
	public String checkOneToOneMessageID(String mssgid) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Performs the same check as checkMessageID, but against single_message.
		String sql = "Select messageid from single_message where messageid=?";
		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, new String[] { mssgid });
			cursor.moveToFirst();

			if (cursor.getCount() == 0) {

				Log.v("", "Not Present : ");
				db.close();
				return "not";

			} else {
				Log.v("", "Present : ");
				if (cursor != null) {

					cursor.close();
				}
				db.close();
				return "present";
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.v("", "checkMessageID 1 : " + e);
		} catch (Error e) {
			e.printStackTrace();
			Log.v("", "checkMessageID 2 : " + e);
		}

		if (cursor != null) {

			cursor.close();
		}
		db.close();
		return "not";

	}
	
	public ArrayList<SingleUserModel> getResentOneToOneList(String myId) {

		SQLiteDatabase db = this.getWritableDatabase();

		// latest message of each conversation, newest first
		String sql = "SELECT  i.from_from, i.id, i.to_to, i.message,i.username,i.friends_id,i.my_id, i.time,i.messagetype,i.Channal_id FROM single_message AS i WHERE id IN "
				+ " (SELECT MAX(id) AS id FROM\n(SELECT id, from_from AS id_with FROM single_message"
				+ " UNION ALL SELECT id, to_to AS id_with FROM single_message) AS t GROUP BY id_with ) ORDER BY i.id DESC";

		Cursor cursor = null;
		ArrayList<SingleUserModel> attactchedUserList = new ArrayList<SingleUserModel>();

		try {

			// The inner UNION ALL lists each row twice, once under its sender and once under its
			// receiver, and GROUP BY keeps the highest id per participant. Example: rows 1 (5 to
			// 9), 2 (9 to 5) and 3 (5 to 7) give 5→3, 9→2 and 7→3. The IN set is therefore {2, 3},
			// and the rows come back as 3 then 2.
			cursor = db.rawQuery(sql, null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				// Each model is built from username, friends_id parsed as a long, the message, the
				// time, Channal_id and the type. A friends_id that is not a number throws and ends
				// the loop early in the catch below.
				String mFrom = "" + cursor.getString(cursor.getColumnIndex(username));
				long mTo = Long.parseLong(cursor.getString(cursor.getColumnIndex(friendsID)));
				String dMessage = "" + cursor.getString(cursor.getColumnIndex(message));
				String timeStamp = "" + cursor.getString(cursor.getColumnIndex(time));
				String channelId = ""+ cursor.getString(cursor.getColumnIndex(ChannalID));
				String msgType = ""	+ cursor.getString(cursor.getColumnIndex(messagetype));

				try {

					// If the stored time is not a number or formatting fails, the raw string is
					// kept.
					timeStamp = Utils.convertTimestampToDateForRecentMssg(Long.parseLong(timeStamp));

				} catch (Exception e) {
				}

				SingleUserModel recentChat = new SingleUserModel(mFrom, mTo,
						dMessage, "", channelId, timeStamp, msgType);

				attactchedUserList.add(recentChat);

				cursor.moveToNext();

			}

			if (cursor != null) {

				cursor.close();
			}
			db.close();
			return attactchedUserList;

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

		// This point is reached only after an exception or Error. Whatever rows were read before
		// it are returned, or null if none were.
		if (cursor != null) {

			cursor.close();
		}
		db.close();
		if (attactchedUserList.size() <= 0) {

			attactchedUserList = null;
		}

		return attactchedUserList;

	}
}
