package com.obnonex.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cm.common.util.Logger;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.database.dbHelper.DatabaseHelper;

import java.sql.SQLException;

public class DbHelper extends DatabaseHelper {
		
	// 当前数据库的版本
	static final int DB_VER_CURRENT = 20190121;
	Dao<?, ?> Dao_table_msg_user = null;
	Dao<?, ?> Dao_table_msg_data = null;
	
	public DbHelper(Context context, String DatabaseName) {
		super(context, DatabaseName, null, DB_VER_CURRENT);
		
		Logger.log(getClass().getSimpleName(), "Db Version Current = " + DB_VER_CURRENT);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		super.onCreate(database, connectionSource);
		try {
			// 独占准备创建数据库表
			synchronized (this) {
				// ---------------------------------------
				/*
				 * 创建表
				 */
				TableUtils.createTableIfNotExists(connectionSource, table_msg_user.class);
				TableUtils.createTableIfNotExists(connectionSource, table_msg_data.class);

				Logger.log(getClass().getSimpleName(), "创建表成功");
			}
		} catch (SQLException e) {
			Logger.log(getClass().getSimpleName(), "异常SQLException：" + e.getMessage());
		} catch (Exception e) {
			Logger.log(getClass().getSimpleName(), "异常Exception：" + e.getMessage());
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		super.onUpgrade(database, connectionSource, oldVersion, newVersion);
		
		Logger.log(getClass().getSimpleName(), "Db Version old=" + oldVersion + " Current=" + newVersion);
		
		switch (oldVersion) {
		case 1:
		case 2: {
			try {
				// ---------------------------------------
				/*
				 * 删除并重建表
				 */
				TableUtils.dropTable(connectionSource, table_msg_user.class, true);
				TableUtils.dropTable(connectionSource, table_msg_data.class, true);

				TableUtils.createTableIfNotExists(connectionSource, table_msg_user.class);
				TableUtils.createTableIfNotExists(connectionSource, table_msg_data.class);
			} catch (SQLException e) {
				Logger.log(getClass().getSimpleName(), "异常SQLException：" + e.getMessage());
			} catch (Exception e) {
				Logger.log(getClass().getSimpleName(), "异常Exception：" + e.getMessage());
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
	
	@Override
	public Dao<?, ?> getDao(Class clazz) throws SQLException, SQLException {
			
		Dao dao = null;
		if (table_msg_user.class == clazz) {
			if (null == Dao_table_msg_user) {
				dao = super.getDao(clazz);
				Dao_table_msg_user = dao;
			} else {
				dao = Dao_table_msg_user;
			}
		} else if (table_msg_data.class == clazz) {
			if (null == Dao_table_msg_data) {
				dao = super.getDao(clazz);
				Dao_table_msg_data = dao;
			} else {
				dao = Dao_table_msg_data;
			}
		}
		
		if (null == dao) {
			new Throwable("DAO is null");
		}
		
		return dao;
	}

}
