package com.obnonex.data.database;

import android.content.Context;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.j256.ormlite.dao.Dao;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.database.dbHelper.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbMgr {
	private static DbMgr mInstance;

	private DbMgr() {
		_dbHelper = null;
		_context = null;
	}

	public static DbMgr instance() {
		if (mInstance == null) {
			synchronized (DbMgr.class) {
				if (mInstance == null) {
					mInstance = new DbMgr();
				}
			}
		}
		return mInstance;
	}
	
	final String DbFName = "obnonex.db";
	private DbHelper _dbHelper;
	private Context _context;

	public boolean init(Context context) {

		_context = context;

		File fDB = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ DbFName);
		if (!fDB.getParentFile().exists()) {
			fDB.mkdirs();
		}

		File fSDCardImport= new File(StringUtils.getExternalDir(context)
				+ "/" + DbFName);
		if (fSDCardImport.exists()) {
			try {
				// 替换掉内部的数据库文件（导入一次后删除，之后的启动保留本地数据）
				org.apache.commons.io.FileUtils.copyFile(fSDCardImport, fDB);
				fSDCardImport.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (_dbHelper == null) {
			_dbHelper = new DbHelper(_context,
					fDB.getAbsolutePath());
		}
		
		Logger.log(DbMgr.class.getSimpleName(), "db status = " + _dbHelper.isOpen());
		
		return _dbHelper.isOpen();
	}

	public boolean addMsgUser(table_msg_user user) {
		try {
			@SuppressWarnings("unchecked")
			Dao<table_msg_user, String> ormDao = (Dao<table_msg_user, String>) _dbHelper.getDao(
					table_msg_user.class);

			//进行更新还是插入
			table_msg_user msgUser = getMsgUser(user.getOwnerUid(),
					user.getUserid());
			if (null == msgUser) {
				ormDao.create(user);
			}else {
				String sql = String.format("update table_msg_user set username=?,userimg=? where ownerUid=? and userid=?");
				Object[] objs = new Object[]{user.getUsername(), user.getUserimg(),
						user.getOwnerUid(), user.getUserid()};
				_dbHelper.Execute(sql, objs);
			}
			
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public table_msg_user getMsgUser(String uidOwner, String uidOther) {
		try {
			@SuppressWarnings("unchecked")
			Dao<table_msg_user, String> ormDao = (Dao<table_msg_user, String>) _dbHelper
					.getDao(table_msg_user.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("ownerUid", uidOwner);
			fieldValues.put("userid", uidOther);

			List<table_msg_user> listSession = ormDao
					.queryForFieldValues(fieldValues);

			if (listSession != null) {
				if (listSession.size() > 0) {
					return listSession.get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	public List<table_msg_user> getMsgUserList(String uidOwner, int source) {
		try {			
			String sql = String.format(
					" select t1.ownerUid,t1.userid,t1.username,t1.userimg from "
							+ " (select userid from table_msg_data where ownerUid='%s' and sourceFrom=%d "
							+ " group BY userid ORDER BY time DESC) t2 "
							+ " inner join (select * from table_msg_user where ownerUid='%s') t1" + " on t1.userid=t2.userid ",
					uidOwner, source, uidOwner);
			DatabaseHelper.Record rec = _dbHelper.Select(sql);

			if (rec == null) {
				return null;
			}

			if (rec.listRowCol != null && rec.listRowCol.size() > 0) {
				List<table_msg_user> listUser = new ArrayList<>();
				for (int i = 0; i < rec.listRowCol.size(); ++i) {
					List<String> listCol = rec.listRowCol.get(i);

					String ownerUid = listCol.get(0);
					String userid = listCol.get(1);
					String username = listCol.get(2);
					String userimg = listCol.get(3);
					table_msg_user user = new table_msg_user(uidOwner, userid, username, userimg);
					
					listUser.add(user);
				}
				return listUser;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	//------------
	public boolean addMsgData(table_msg_data data) {

		try {
			@SuppressWarnings("unchecked")
			Dao<table_msg_data, Integer> mainDao = (Dao<table_msg_data, Integer>) _dbHelper
					.getDao(table_msg_data.class);
			mainDao.create(data);

			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	//按消息id(obj)查询消息时间
	public long getMsgDataWidthMsgTimeById(String idMsg) {
		try {
			String sql = String.format("select time from table_msg_data where obj='%s'", idMsg);
			DatabaseHelper.Record rec = _dbHelper.Select(sql);
			
			if (rec == null){
				return 0;
			}
			
			if (rec.listRowCol != null && rec.listRowCol.size() > 0){
				List<String> list = rec.listRowCol.get(0);
				long result = Long.valueOf(list.get(0));
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public boolean updateMsgDataWidthMsgIdDataByTime(String objId, String content, long time) {
		try {
			String sql = String.format("update table_msg_data set content=?, obj=? where time=?");
			
			Object[] objs = new Object[]{content, objId, time};
			
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean updateMsgDataWithStatusByMsgId(String msgId, String status){
		try {
			String sql = String.format("update table_msg_data set arg1=? where obj=?");
			
			Object[] objs = new Object[]{status, msgId};
			
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public List<table_msg_data> getMsgDataList(String ownerUid, String userid, int sourceFrom) {
		List<table_msg_data> result = null;
		try {
			@SuppressWarnings("unchecked")
			Dao<table_msg_data, String> ormDao = (Dao<table_msg_data, String>) _dbHelper
					.getDao(table_msg_data.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("ownerUid", ownerUid);
			fieldValues.put("userid", userid);
			fieldValues.put("sourceFrom", sourceFrom);
			
			result = ormDao.queryForFieldValues(fieldValues);

			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public List<table_msg_data> getMsgDataListByType(String ownerUid, int sourceFrom){
		List<table_msg_data> result = null;
		try {
			@SuppressWarnings("unchecked")
			Dao<table_msg_data, String> ormDao = (Dao<table_msg_data, String>) _dbHelper
					.getDao(table_msg_data.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("ownerUid", ownerUid);
			fieldValues.put("sourceFrom", sourceFrom);
			result = ormDao.queryForFieldValues(fieldValues);

			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/*
	此用户最新的一条消息
	 */
	public table_msg_data getLastMsgDataByUser(String ownerUid, String userid, int sourceFrom){
		
		try {
			String sql = String.format(
					"select userid,time,isSender,isRead,content,sourceFrom,extern,obj,arg1,arg2,arg3 from table_msg_data "
							+ " where ownerUid='%s' "
							+ "and userid='%s' and sourceFrom=%d ORDER BY time DESC "
							+ " LIMIT 1 ",
							ownerUid, userid, sourceFrom);

			DatabaseHelper.Record rec = _dbHelper.Select(sql);

			if (rec == null) {
				return null;
			}

			if (rec.listRowCol != null && rec.listRowCol.size() > 0) {
				List<String> listCol = rec.listRowCol.get(0);
				
				String _userid = listCol.get(0);
				long time = Long.valueOf(listCol.get(1));
				boolean isSender = 1 == Integer.valueOf(listCol.get(2));
				boolean isRead = 1 == Integer.valueOf(listCol.get(3));
				String content = listCol.get(4);
				int _sourceFrom = Integer.valueOf(listCol.get(5));
				String extern = listCol.get(6);
				String obj = listCol.get(7);
				String arg1 = listCol.get(8);
				String arg2 = listCol.get(9);
				String arg3 = listCol.get(10);
				
				table_msg_data result = new table_msg_data(ownerUid, _userid, time, isSender, isRead, content, _sourceFrom, extern, obj,
						arg1, arg2, arg3);
				return result;
			} else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	//获取此用户未读消息
	public int getMsgUnreadCountByUser(String ownerUid, String userid, int sourceFrom){
		try {
			String sql = String.format("select count(*) from table_msg_data "
					+ " where ownerUid='%s' and userid='%s' and isRead='0' and sourceFrom=%d", 
					ownerUid, userid, sourceFrom);
			DatabaseHelper.Record rec = _dbHelper.Select(sql);

			if (rec == null) {
				return 0;
			}

			if (rec.listRowCol != null && rec.listRowCol.size() > 0) {
				List<String> listCol = rec.listRowCol.get(0);
				return Integer.valueOf(listCol.get(0));
			} else{
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/*
	类型和所有人的未读消息和
	 */
	public int getAllMsgUnreadCountByType(String ownerUid, int sourceFrom){
		try {
			String sql = String.format("select count(*) from table_msg_data "
					+ " where ownerUid='%s' and isRead='0' and sourceFrom=%d", 
					ownerUid, sourceFrom);
			DatabaseHelper.Record rec = _dbHelper.Select(sql);

			if (rec == null) {
				return 0;
			}

			if (rec.listRowCol != null && rec.listRowCol.size() > 0) {
				List<String> listCol = rec.listRowCol.get(0);
				return Integer.valueOf(listCol.get(0));
			} else{
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public int getOtherMsgUnreadCount(String ownerUid, int type404, int type501, int type502){
		
		try {
			String sql = String.format("select count(*) from table_msg_data "
					+ " where ownerUid='%s' and isRead='0' "
					+ "and (sourceFrom=%d or sourceFrom=%d or sourceFrom=%d)", 
					ownerUid, type404, type501, type502);
			DatabaseHelper.Record rec = _dbHelper.Select(sql);

			if (rec == null) {
				return 0;
			}

			if (rec.listRowCol != null && rec.listRowCol.size() > 0) {
				List<String> listCol = rec.listRowCol.get(0);
				return Integer.valueOf(listCol.get(0));
			} else{
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public boolean clearOtherMsgUnreadCount(String ownerUid, int type404, int type501, int type502){
		
		try {
			String sql = "update table_msg_data set isRead='1' "
					+ "where ownerUid=? and (sourceFrom=? or sourceFrom=? or sourceFrom=?)";
			Object[] objs = new Object[]{ownerUid, type404, type501, type502};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean clearUserMsgUnreadCount(String ownerUid, String userid, int sourceFrom){
		
		try {
			String sql = "update table_msg_data set isRead='1' "
					+ "where ownerUid=? and userid=? and sourceFrom=?";
			Object[] objs = new Object[]{ownerUid, userid, sourceFrom};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean clearAllMsgUnreadCount(String ownerUid, int sourceFrom){
		
		try {
			String sql = "update table_msg_data set isRead='1' "
					+ "where ownerUid=? and sourceFrom=?";
			Object[] objs = new Object[]{ownerUid, sourceFrom};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	

	public boolean clearMsgUnreadByOneTime(table_msg_data msg) {
		try {
			String sql = "update table_msg_data set isRead='1' "
					+ "where ownerUid=? and userid=? and sourceFrom=? and time=?";
			Object[] objs = new Object[]{msg.getOwnerUid(), msg.getUserid(), msg.getSourceFrom(), msg.getTime()};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean clearMsgUnreadByOneType(table_msg_data msg) {
		try {
			String sql = "update table_msg_data set isRead='1' "
					+ "where ownerUid=? and userid=? and sourceFrom=?";
			Object[] objs = new Object[]{msg.getOwnerUid(), msg.getUserid(), msg.getSourceFrom()};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/*
		删除数据库中该用户的消息
		 */
	public boolean deleteUserDataByUId(table_msg_user user) {
		try {
			String sql = "delete from table_msg_data where ownerUid=? and userid=?";
			Object[] objs = new Object[]{user.getOwnerUid(), user.getUserid()};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean deleteUserMsgDataOtherMsgById(table_msg_data data) {
		try {
			String sql = "delete from table_msg_data where ownerUid=? and userid=? and time=?";
			Object[] objs = new Object[]{data.getOwnerUid(), data.getUserid(), data.getTime()};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/*
	按照类型删除消息
	 */
	public boolean deleteUserMsgDataOtherMsgByType(table_msg_data data) {
		try {
			String sql = "delete from table_msg_data where ownerUid=? and userid=? and sourceFrom=?";
			Object[] objs = new Object[]{data.getOwnerUid(), data.getUserid(), data.getSourceFrom()};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean deleteMsgDataAllByType(String ownerUid, int sourceFrom) {
		try {
			String sql = "delete from table_msg_data where ownerUid=? and sourceFrom=?";
			Object[] objs = new Object[]{ownerUid, sourceFrom};
			boolean ret = _dbHelper.Execute(sql, objs);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
