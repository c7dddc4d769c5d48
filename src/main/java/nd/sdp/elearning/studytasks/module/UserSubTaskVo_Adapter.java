/*
 * Maps UserSubTaskVo objects to and from rows of the `user_sub_task_vo` SQLite table through
 * DBFlow's ModelAdapter. Writes take one of two paths. bindToInsertValues fills ContentValues
 * keyed by column name. bindToInsertStatement fills the positional ? placeholders of the insert
 * query. Reads go through loadFromCursor, which looks up each column by name. SubTaskContent is
 * the one field that passes through a converter: it is turned into a string on write and back into
 * an object on read. A row is identified by the pair sub_task_id and user_id, both in the table's
 * primary key and in getPrimaryConditionClause.
 */
package nd.sdp.elearning.studytasks.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class UserSubTaskVo_Adapter extends ModelAdapter<UserSubTaskVo> {

    /**
     * One converter instance serves every write and read in this adapter, turning SubTaskContent
     * into the string kept in the `content` TEXT column and back again.
     */
    private final SubTaskContent.SubTaskContentConverter typeConverterSubTaskContentConverter
	= new SubTaskContent.SubTaskContentConverter();

	public UserSubTaskVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		// Registers this adapter with the given database definition through the superclass.
		super(databaseDefinition);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final Class<UserSubTaskVo> getModelClass() {
		return UserSubTaskVo.class;
	}

	@Override
	public final String getTableName() {
		// The name is returned already wrapped in backticks, the same quoting the insert and
		// create queries below use.
		return "`user_sub_task_vo`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		// The properties come back in the same order as the columns of the insert query, which is
		// also the bind order used in bindToInsertStatement.
		return UserSubTaskVo_Table.getAllColumnProperties();
	}

	@Override
	public final void bindToInsertValues(ContentValues values, UserSubTaskVo model) {

		// Every reference-typed field is either put or explicitly putNull, so the key for each of
		// the 17 columns is always present in the values.
		if (model.getSubTaskId() != null) {
	        values.put(UserSubTaskVo_Table.sub_task_id.getCursorKey(), model.getSubTaskId());
	      } else {
	        values.putNull(UserSubTaskVo_Table.sub_task_id.getCursorKey());
	      }

		if (model.getTaskId() != null) {
	        values.put(UserSubTaskVo_Table.task_id.getCursorKey(), model.getTaskId());
	      } else {
	        values.putNull(UserSubTaskVo_Table.task_id.getCursorKey());
	      }

		if (model.getName() != null) {
	        values.put(UserSubTaskVo_Table.name.getCursorKey(), model.getName());
	      } else {
	        values.putNull(UserSubTaskVo_Table.name.getCursorKey());
	      }

		if (model.getCover() != null) {
	        values.put(UserSubTaskVo_Table.cover.getCursorKey(), model.getCover());
	      } else {
	        values.putNull(UserSubTaskVo_Table.cover.getCursorKey());
	      }

		// Content is converted first. A null SubTaskContent skips the converter, and a null result
		// from the converter is also stored as NULL.
		String refContent = null;
		if (model.getSubTaskContent() != null) {
			refContent = typeConverterSubTaskContentConverter.getDBValue(model.getSubTaskContent());
		}
		if (refContent != null) {
	        values.put(UserSubTaskVo_Table.content.getCursorKey(), refContent);
	      } else {
	        values.putNull(UserSubTaskVo_Table.content.getCursorKey());
	      }

		if (model.getType() != null) {
	        values.put(UserSubTaskVo_Table.type.getCursorKey(), model.getType());
	      } else {
	        values.putNull(UserSubTaskVo_Table.type.getCursorKey());
	      }

		// period, sort and status are written without a null check, unlike the fields above, so a
		// 0 is stored as 0 rather than NULL.
		values.put(UserSubTaskVo_Table.period.getCursorKey(), model.getPeriod());

		values.put(UserSubTaskVo_Table.sort.getCursorKey(), model.getSort());

		if (model.getActivityId() != null) {
	        values.put(UserSubTaskVo_Table.activity_id.getCursorKey(), model.getActivityId());
	      } else {
	        values.putNull(UserSubTaskVo_Table.activity_id.getCursorKey());
	      }

		if (model.getUserId() != null) {
	        values.put(UserSubTaskVo_Table.user_id.getCursorKey(), model.getUserId());
	      } else {
	        values.putNull(UserSubTaskVo_Table.user_id.getCursorKey());
	      }

		if (model.getEndTime() != null) {
	        values.put(UserSubTaskVo_Table.end_time.getCursorKey(), model.getEndTime());
	      } else {
	        values.putNull(UserSubTaskVo_Table.end_time.getCursorKey());
	      }

		values.put(UserSubTaskVo_Table.status.getCursorKey(), model.getStatus());

		if (model.getWebLink() != null) {
	        values.put(UserSubTaskVo_Table.web_link.getCursorKey(), model.getWebLink());
	      } else {
	        values.putNull(UserSubTaskVo_Table.web_link.getCursorKey());
	      }

		if (model.getLink() != null) {
	        values.put(UserSubTaskVo_Table.link.getCursorKey(), model.getLink());
	      } else {
	        values.putNull(UserSubTaskVo_Table.link.getCursorKey());
	      }

		// Booleans are stored as INTEGER 1 or 0. loadFromCursor reads only 1 back as true.
		values.put(UserSubTaskVo_Table.lock.getCursorKey(), model.isLock() ? 1 : 0);

		values.put(UserSubTaskVo_Table.ended.getCursorKey(), model.isEnded() ? 1 : 0);

		if (model.getTag() != null) {
	        values.put(UserSubTaskVo_Table.tag.getCursorKey(), model.getTag());
	      } else {
	        values.putNull(UserSubTaskVo_Table.tag.getCursorKey());
	      }

	}

	@Override
	public final void bindToContentValues(ContentValues values, UserSubTaskVo model) {
		// Update values are the same full column set as insert values, primary key columns
		// included.
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, UserSubTaskVo model, int start) {

		if (model.getSubTaskId() != null) {
	        statement.bindString(start + 1, model.getSubTaskId());
	      } else {
	        statement.bindNull(start + 1);
	      }

		if (model.getTaskId() != null) {
	        statement.bindString(start + 2, model.getTaskId());
	      } else {
	        statement.bindNull(start + 2);
	      }

		if (model.getName() != null) {
	        statement.bindString(start + 3, model.getName());
	      } else {
	        statement.bindNull(start + 3);
	      }

		if (model.getCover() != null) {
	        statement.bindString(start + 4, model.getCover());
	      } else {
	        statement.bindNull(start + 4);
	      }

		String refContent = null;
		if (model.getSubTaskContent() != null) {
			refContent = typeConverterSubTaskContentConverter.getDBValue(model.getSubTaskContent());
		}
		if (refContent != null) {
	        statement.bindString(start + 5, refContent);
	      } else {
	        statement.bindNull(start + 5);
	      }

		if (model.getType() != null) {
	        statement.bindString(start + 6, model.getType());
	      } else {
	        statement.bindNull(start + 6);
	      }

		statement.bindLong(start + 7, model.getPeriod());

		statement.bindLong(start + 8, model.getSort());

		if (model.getActivityId() != null) {
	        statement.bindString(start + 9, model.getActivityId());
	      } else {
	        statement.bindNull(start + 9);
	      }

		if (model.getUserId() != null) {
	        // user_id is bound as a long, matching its INTEGER column and the Long-typed property
	        // in the table class.
	        statement.bindLong(start + 10, model.getUserId());
	      } else {
	        statement.bindNull(start + 10);
	      }

		if (model.getEndTime() != null) {
	        statement.bindString(start + 11, model.getEndTime());
	      } else {
	        statement.bindNull(start + 11);
	      }

		statement.bindLong(start + 12, model.getStatus());

		if (model.getWebLink() != null) {
	        statement.bindString(start + 13, model.getWebLink());
	      } else {
	        statement.bindNull(start + 13);
	      }

		if (model.getLink() != null) {
	        statement.bindString(start + 14, model.getLink());
	      } else {
	        statement.bindNull(start + 14);
	      }

		statement.bindLong(start + 15, model.isLock() ? 1L : 0L);

		statement.bindLong(start + 16, model.isEnded() ? 1L : 0L);

		if (model.getTag() != null) {
	        statement.bindString(start + 17, model.getTag());
	      } else {
	        statement.bindNull(start + 17);
	      }

	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, UserSubTaskVo model) {
		// Start 0 puts the first column at SQLite's 1-based index 1.
		bindToInsertStatement(statement, model, 0);
	}

	@Override
	public final String getInsertStatementQuery() {
		// The column order in this list fixes the bind positions used in bindToInsertStatement.
		return "INSERT INTO `user_sub_task_vo`(`sub_task_id`,`task_id`,`name`,`cover`,`content`,`type`,`period`,`sort`,`activity_id`,`user_id`,`end_time`,`status`,`web_link`,`link`,`lock`,`ended`,`tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
        return "INSERT INTO `user_sub_task_vo`(`sub_task_id`,`task_id`,`name`,`cover`,`content`,`type`,`period`,`sort`,`activity_id`,`user_id`,`end_time`,`status`,`web_link`,`link`,`lock`,`ended`,`tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
        // The composite primary key (sub_task_id, user_id) allows the same sub task id to be
        // stored once for each distinct user id. No column is declared NOT NULL.
        return "CREATE TABLE IF NOT EXISTS `user_sub_task_vo`(`sub_task_id` TEXT,`task_id` TEXT,`name` TEXT,`cover` TEXT,`content` TEXT,`type` TEXT,`period` INTEGER,`sort` INTEGER,`activity_id` TEXT,`user_id` INTEGER,`end_time` TEXT,`status` INTEGER,`web_link` TEXT,`link` TEXT,`lock` INTEGER,`ended` INTEGER,`tag` TEXT, PRIMARY KEY(`sub_task_id`,`user_id`));";
	}

	@Override
	public final void loadFromCursor(Cursor cursor, UserSubTaskVo model) {
		int indexsub_task_id = cursor.getColumnIndex("sub_task_id");
		if (indexsub_task_id != -1 && !cursor.isNull(indexsub_task_id)) {
			model.setSubTaskId(cursor.getString(indexsub_task_id));
		} else {
			model.setSubTaskId(null);
		}

		int indextask_id = cursor.getColumnIndex("task_id");
		if (indextask_id != -1 && !cursor.isNull(indextask_id)) {
			model.setTaskId(cursor.getString(indextask_id));
		} else {
			model.setTaskId(null);
		}

		int indexname = cursor.getColumnIndex("name");
		if (indexname != -1 && !cursor.isNull(indexname)) {
			model.setName(cursor.getString(indexname));
		} else {
			model.setName(null);
		}

		int indexcover = cursor.getColumnIndex("cover");
		if (indexcover != -1 && !cursor.isNull(indexcover)) {
			model.setCover(cursor.getString(indexcover));
		} else {
			model.setCover(null);
		}

		int indexcontent = cursor.getColumnIndex("content");
		if (indexcontent != -1 && !cursor.isNull(indexcontent)) {
			// Non-null text is handed to the converter, so the model gets whatever object the
			// converter builds from that string.
			model.setSubTaskContent(typeConverterSubTaskContentConverter.getModelValue(cursor.getString(indexcontent)));
		} else {
			model.setSubTaskContent(null);
		}

		int indextype = cursor.getColumnIndex("type");
		if (indextype != -1 && !cursor.isNull(indextype)) {
			model.setType(cursor.getString(indextype));
		} else {
			model.setType(null);
		}

		int indexperiod = cursor.getColumnIndex("period");
		if (indexperiod != -1 && !cursor.isNull(indexperiod)) {
			model.setPeriod(cursor.getInt(indexperiod));
		} else {
			// A missing or NULL period loads as 0, so after loading it cannot be told apart from a
			// stored 0. sort and status below behave the same way.
			model.setPeriod(0);
		}

		int indexsort = cursor.getColumnIndex("sort");
		if (indexsort != -1 && !cursor.isNull(indexsort)) {
			model.setSort(cursor.getInt(indexsort));
		} else {
			model.setSort(0);
		}

		int indexactivity_id = cursor.getColumnIndex("activity_id");
		if (indexactivity_id != -1 && !cursor.isNull(indexactivity_id)) {
			model.setActivityId(cursor.getString(indexactivity_id));
		} else {
			model.setActivityId(null);
		}
		int indexuser_id = cursor.getColumnIndex("user_id");
		if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
			// user_id, half of the primary key, loads as null when absent, whereas the int fields
			// fall back to 0.
			model.setUserId(cursor.getLong(indexuser_id));
		} else {
			model.setUserId(null);
		}

		int indexend_time = cursor.getColumnIndex("end_time");
		if (indexend_time != -1 && !cursor.isNull(indexend_time)) {
			model.setEndTime(cursor.getString(indexend_time));
		} else {
			model.setEndTime(null);
		}

		int indexstatus = cursor.getColumnIndex("status");
		if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
			model.setStatus(cursor.getInt(indexstatus));
		} else {
			model.setStatus(0);
		}

		int indexweb_link = cursor.getColumnIndex("web_link");
		if (indexweb_link != -1 && !cursor.isNull(indexweb_link)) {
			model.setWebLink(cursor.getString(indexweb_link));
		} else {
			model.setWebLink(null);
		}

		int indexlink = cursor.getColumnIndex("link");
		if (indexlink != -1 && !cursor.isNull(indexlink)) {
			model.setLink(cursor.getString(indexlink));
		} else {
			model.setLink(null);
		}

		int indexlock = cursor.getColumnIndex("lock");
		if (indexlock != -1 && !cursor.isNull(indexlock)) {
			// Only exactly 1 counts as true. For example, a stored 2 or -1 loads as false.
			model.setLock(cursor.getInt(indexlock) == 1);
		} else {
			model.setLock(false);
		}

		int indexended = cursor.getColumnIndex("ended");
		if (indexended != -1 && !cursor.isNull(indexended)) {
			model.setEnded(cursor.getInt(indexended) == 1);
		} else {
			model.setEnded(false);
		}

		int indextag = cursor.getColumnIndex("tag");
		if (indextag != -1 && !cursor.isNull(indextag)) {
			model.setTag(cursor.getString(indextag));
		} else {
			model.setTag(null);
		}
	}

	@Override
	public final boolean exists(UserSubTaskVo model, DatabaseWrapper wrapper) {
		// Counts the rows that match the primary-key clause. Any count above 0 means a row with
		// this key is already stored, and the primary key keeps that count at 1 at most.
		return new Select(Method.count()).from(UserSubTaskVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
	}

	@Override
	public final ConditionGroup getPrimaryConditionClause(UserSubTaskVo model) {
		// The clause is built from the model's current sub_task_id and user_id. Changing either
		// field before a save or delete therefore targets a different row.
		ConditionGroup clause = ConditionGroup.clause();
		clause.and(UserSubTaskVo_Table.sub_task_id.eq(model.getSubTaskId()));
		clause.and(UserSubTaskVo_Table.user_id.eq(model.getUserId()));
		return clause;
	}

	@Override
	public final UserSubTaskVo newInstance() {
		return new UserSubTaskVo();
	}

    @Override
    public final BaseProperty getProperty(String name) {
        // Name lookup goes through the table class, which throws IllegalArgumentException for an
        // unknown column.
        return UserSubTaskVo_Table.getProperty(name);
    }
}
