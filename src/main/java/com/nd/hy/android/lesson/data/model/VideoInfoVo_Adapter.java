/*
 * Maps VideoInfoVo objects to and from rows of the video_info_vo SQLite table for DBFlow's
 * ModelAdapter machinery. Writes go through bindToInsertValues for ContentValues or
 * bindToInsertStatement for prepared statements. Both emit the same 24 columns in the same order,
 * and both turn list and map fields into text through the converter fields. Reads go through
 * loadFromCursor, which parses those text columns back with the same converters and fills defaults
 * for absent or NULL columns. Row identity is the four-column key built by
 * getPrimaryConditionClause, which exists uses to count matching rows.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.HashMapConverter;
import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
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

public final class VideoInfoVo_Adapter extends ModelAdapter<VideoInfoVo> {
  /**
   * Each converter is created once per adapter and shared by both write paths and by
   * loadFromCursor, so a column is always written and read back through the same conversion. This
   * one handles the attachments column.
   */
  private final AttachmentVo.AttachmentVoListConverter typeConverterAttachmentVoListConverter = new AttachmentVo.AttachmentVoListConverter();

  /**
   * Serves only break_exam_result, turning the map into text on write and parsing that text back
   * into a map on read.
   */
  private final HashMapConverter typeConverterHashMapConverter = new HashMapConverter();

  /**
   * Handles the subtitles column in both directions.
   */
  private final VideoInfoVo.VideoSubTitleVo.VideoSubTitleVoListConverter typeConverterVideoSubTitleVoListConverter = new VideoInfoVo.VideoSubTitleVo.VideoSubTitleVoListConverter();

  /**
   * Handles the urls column in both directions.
   */
  private final VideoInfoVo.VideoUrlVo.VideoUrlVoListConverter typeConverterVideoUrlVoListConverter = new VideoInfoVo.VideoUrlVo.VideoUrlVoListConverter();

  /**
   * Handles the exam_points column, which holds a list of BreakPointContentVo entries in text
   * form.
   */
  private final BreakPointContentVo.BreakPointContentVoListConverter typeConverterBreakPointContentVoListConverter = new BreakPointContentVo.BreakPointContentVoListConverter();

  /**
   * Handles the files column in both directions.
   */
  private final VideoInfoVo.VideoFileVo.VideoFileVoListConverter typeConverterVideoFileVoListConverter = new VideoInfoVo.VideoFileVo.VideoFileVoListConverter();

  /**
   * The holder argument is not used here; only the database definition is passed to the
   * superclass.
   */
  public VideoInfoVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) System.out.println(Hack.class);
  }

  @Override
  public final Class<VideoInfoVo> getModelClass() {
    return VideoInfoVo.class;
  }

  @Override
  public final String getTableName() {
    // The backtick-quoted name is returned ready to drop into SQL; the same quoted name appears in
    // the insert and creation query strings below.
    return "`video_info_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // The column list comes from the companion table class, so its order is defined there and not
    // by this method.
    return VideoInfoVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VideoInfoVo model) {

    String inner_files;
    String inner_subtitles;
    String inner_attachments;
    String inner_urls;
    String inner_examPoints;
    String inner_breakExamResult;

    // Each String field follows the same rule: a non-null value is stored as-is, and a null value
    // becomes an explicit SQL NULL.
    if (model.getUserId() != null) {
      values.put(VideoInfoVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(VideoInfoVo_Table.user_id.getCursorKey());
    }

    if (model.getBusinessCourseId() != null) {
      values.put(VideoInfoVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
    } else {
      values.putNull(VideoInfoVo_Table.business_course_id.getCursorKey());
    }

    if (model.getResourceId() != null) {
      values.put(VideoInfoVo_Table.resource_id.getCursorKey(), model.getResourceId());
    } else {
      values.putNull(VideoInfoVo_Table.resource_id.getCursorKey());
    }

    if (model.getLessonId() != null) {
      values.put(VideoInfoVo_Table.lesson_id.getCursorKey(), model.getLessonId());
    } else {
      values.putNull(VideoInfoVo_Table.lesson_id.getCursorKey());
    }

    if (model.getUuid() != null) {
      values.put(VideoInfoVo_Table.uuid.getCursorKey(), model.getUuid());
    } else {
      values.putNull(VideoInfoVo_Table.uuid.getCursorKey());
    }

    if (model.getTitle() != null) {
      values.put(VideoInfoVo_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(VideoInfoVo_Table.title.getCursorKey());
    }

    // These numeric fields need no null branch, because the getters' results are put directly
    // without a null check.
    values.put(VideoInfoVo_Table.type.getCursorKey(), model.getType());
    values.put(VideoInfoVo_Table.default_audio_index.getCursorKey(), model.getDefaultAudioIndex());
    values.put(VideoInfoVo_Table.resource_status.getCursorKey(), model.getResourceStatus());
    values.put(VideoInfoVo_Table.duration.getCursorKey(), model.getDuration());
    if (model.getFrontCoverUrl() != null) {
      values.put(VideoInfoVo_Table.front_cover_url.getCursorKey(), model.getFrontCoverUrl());
    } else {
      values.putNull(VideoInfoVo_Table.front_cover_url.getCursorKey());
    }

    if (model.getLinkDocumentId() != null) {
      values.put(VideoInfoVo_Table.link_document_id.getCursorKey(), model.getLinkDocumentId());
    } else {
      values.putNull(VideoInfoVo_Table.link_document_id.getCursorKey());
    }

    if (model.getLinkWordId() != null) {
      values.put(VideoInfoVo_Table.link_word_id.getCursorKey(), model.getLinkWordId());
    } else {
      values.putNull(VideoInfoVo_Table.link_word_id.getCursorKey());
    }

    // The local starts as null and is converted only when the list is present, so the converter is
    // never handed a null list. If the converter itself returns null, the column is stored as NULL
    // as well.
    inner_files = null;
    if (model.getFiles() != null) {
      inner_files = typeConverterVideoFileVoListConverter.getDBValue(model.getFiles());
    }
    if (inner_files != null) {
      values.put(VideoInfoVo_Table.files.getCursorKey(), inner_files);
    } else {
      values.putNull(VideoInfoVo_Table.files.getCursorKey());
    }

    inner_subtitles = null;
    if (model.getSubtitles() != null) {
      inner_subtitles = typeConverterVideoSubTitleVoListConverter.getDBValue(model.getSubtitles());
    }
    if (inner_subtitles != null) {
      values.put(VideoInfoVo_Table.subtitles.getCursorKey(), inner_subtitles);
    } else {
      values.putNull(VideoInfoVo_Table.subtitles.getCursorKey());
    }

    inner_attachments = null;
    if (model.getAttachments() != null) {
      inner_attachments = typeConverterAttachmentVoListConverter.getDBValue(model.getAttachments());
    }
    if (inner_attachments != null) {
      values.put(VideoInfoVo_Table.attachments.getCursorKey(), inner_attachments);
    } else {
      values.putNull(VideoInfoVo_Table.attachments.getCursorKey());
    }

    inner_urls = null;
    if (model.getUrls() != null) {
      inner_urls = typeConverterVideoUrlVoListConverter.getDBValue(model.getUrls());
    }
    if (inner_urls != null) {
      values.put(VideoInfoVo_Table.urls.getCursorKey(), inner_urls);
    } else {
      values.putNull(VideoInfoVo_Table.urls.getCursorKey());
    }

    values.put(VideoInfoVo_Table.current_pos.getCursorKey(), model.getCurrentPos());
    // The boolean is stored as an INTEGER: true becomes 1 and false becomes 0. loadFromCursor maps
    // it back by comparing the value with 1.
    values.put(VideoInfoVo_Table.drawable.getCursorKey(), model.getIsDrawable() ? 1 : 0);
    values.put(VideoInfoVo_Table.drawable_pos.getCursorKey(), model.getDrawablePos());
    values.put(VideoInfoVo_Table.video_report_status.getCursorKey(), model.getVideoReportStatus());
    values.put(VideoInfoVo_Table.video_report_interval.getCursorKey(), model.getVideoReportInterval());
    // Same null-then-convert pattern as the other list columns, using the BreakPointContentVo list
    // converter.
    inner_examPoints = null;
    if (model.getExamPoints() != null) {
      inner_examPoints = typeConverterBreakPointContentVoListConverter.getDBValue(model.getExamPoints());
    }
    if (inner_examPoints != null) {
      values.put(VideoInfoVo_Table.exam_points.getCursorKey(), inner_examPoints);
    } else {
      values.putNull(VideoInfoVo_Table.exam_points.getCursorKey());
    }

    // The map goes through the same pattern. A null map, or a null result from the converter,
    // leaves the column NULL.
    inner_breakExamResult = null;
    if (model.getBreakExamResult() != null) {
      inner_breakExamResult = typeConverterHashMapConverter.getDBValue(model.getBreakExamResult());
    }
    if (inner_breakExamResult != null) {
      values.put(VideoInfoVo_Table.break_exam_result.getCursorKey(), inner_breakExamResult);
    } else {
      values.putNull(VideoInfoVo_Table.break_exam_result.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, VideoInfoVo model) {
    // Update values are the full column set, including the four key columns, so an update built
    // from them also writes the model's current key values.
    this.bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VideoInfoVo model, int start) {

    String inner_files;
    String inner_subtitles;
    String inner_attachments;
    String inner_urls;
    String inner_examPoints;
    String inner_breakExamResult;

    // String fields bind with bindString when present and bindNull when null, mirroring the
    // ContentValues path.
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getBusinessCourseId() != null) {
      statement.bindString(2 + start, model.getBusinessCourseId());
    } else {
      statement.bindNull(2 + start);
    }

    if (model.getResourceId() != null) {
      statement.bindString(3 + start, model.getResourceId());
    } else {
      statement.bindNull(3 + start);
    }

    if (model.getLessonId() != null) {
      statement.bindString(4 + start, model.getLessonId());
    } else {
      statement.bindNull(4 + start);
    }

    if (model.getUuid() != null) {
      statement.bindString(5 + start, model.getUuid());
    } else {
      statement.bindNull(5 + start);
    }

    if (model.getTitle() != null) {
      statement.bindString(6 + start, model.getTitle());
    } else {
      statement.bindNull(6 + start);
    }

    // Positions 7 through 10 are the numeric columns, bound with bindLong and no null branch.
    statement.bindLong(7 + start, model.getType());
    statement.bindLong(8 + start, model.getDefaultAudioIndex());
    statement.bindLong(9 + start, model.getResourceStatus());
    statement.bindLong(10 + start, model.getDuration());
    if (model.getFrontCoverUrl() != null) {
      statement.bindString(11 + start, model.getFrontCoverUrl());
    } else {
      statement.bindNull(11 + start);
    }

    if (model.getLinkDocumentId() != null) {
      statement.bindString(12 + start, model.getLinkDocumentId());
    } else {
      statement.bindNull(12 + start);
    }

    if (model.getLinkWordId() != null) {
      statement.bindString(13 + start, model.getLinkWordId());
    } else {
      statement.bindNull(13 + start);
    }

    // The list is converted only when present. A null list or a null converter result binds NULL
    // at position 14.
    inner_files = null;
    if (model.getFiles() != null) {
      inner_files = typeConverterVideoFileVoListConverter.getDBValue(model.getFiles());
    }
    if (inner_files != null) {
      statement.bindString(14 + start, inner_files);
    } else {
      statement.bindNull(14 + start);
    }

    inner_subtitles = null;
    if (model.getSubtitles() != null) {
      inner_subtitles = typeConverterVideoSubTitleVoListConverter.getDBValue(model.getSubtitles());
    }
    if (inner_subtitles != null) {
      statement.bindString(15 + start, inner_subtitles);
    } else {
      statement.bindNull(15 + start);
    }

    inner_attachments = null;
    if (model.getAttachments() != null) {
      inner_attachments = typeConverterAttachmentVoListConverter.getDBValue(model.getAttachments());
    }
    if (inner_attachments != null) {
      statement.bindString(16 + start, inner_attachments);
    } else {
      statement.bindNull(16 + start);
    }

    inner_urls = null;
    if (model.getUrls() != null) {
      inner_urls = typeConverterVideoUrlVoListConverter.getDBValue(model.getUrls());
    }
    if (inner_urls != null) {
      statement.bindString(17 + start, inner_urls);
    } else {
      statement.bindNull(17 + start);
    }

    statement.bindLong(18 + start, model.getCurrentPos());
    // The boolean binds as 1 or 0 at position 19, which matches the ContentValues encoding so both
    // write paths store the same value.
    statement.bindLong(19 + start, model.getIsDrawable() ? 1 : 0);
    statement.bindLong(20 + start, model.getDrawablePos());
    statement.bindLong(21 + start, model.getVideoReportStatus());
    statement.bindLong(22 + start, model.getVideoReportInterval());
    // Positions 23 and 24 are the last two columns in the query, exam_points and then
    // break_exam_result, each converted to text before binding.
    inner_examPoints = null;
    if (model.getExamPoints() != null) {
      inner_examPoints = typeConverterBreakPointContentVoListConverter.getDBValue(model.getExamPoints());
    }
    if (inner_examPoints != null) {
      statement.bindString(23 + start, inner_examPoints);
    } else {
      statement.bindNull(23 + start);
    }

    inner_breakExamResult = null;
    if (model.getBreakExamResult() != null) {
      inner_breakExamResult = typeConverterHashMapConverter.getDBValue(model.getBreakExamResult());
    }
    if (inner_breakExamResult != null) {
      statement.bindString(24 + start, inner_breakExamResult);
    } else {
      statement.bindNull(24 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, VideoInfoVo model) {
    // Passing 0 puts the first column at parameter index 1, which is correct because SQLite
    // statement parameters are numbered from 1.
    this.bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The query has 24 placeholders, one for each position bound in bindToInsertStatement, with
    // columns listed in the same order.
    return "INSERT INTO `video_info_vo`(`user_id`,`business_course_id`,`resource_id`,`lesson_id`,`uuid`,`title`,`type`,`default_audio_index`,`resource_status`,`duration`,`front_cover_url`,`link_document_id`,`link_word_id`,`files`,`subtitles`,`attachments`,`urls`,`current_pos`,`drawable`,`drawable_pos`,`video_report_status`,`video_report_interval`,`exam_points`,`break_exam_result`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled query has the same text as the insert query, so both statement kinds use the
    // same binding layout.
    return "INSERT INTO `video_info_vo`(`user_id`,`business_course_id`,`resource_id`,`lesson_id`,`uuid`,`title`,`type`,`default_audio_index`,`resource_status`,`duration`,`front_cover_url`,`link_document_id`,`link_word_id`,`files`,`subtitles`,`attachments`,`urls`,`current_pos`,`drawable`,`drawable_pos`,`video_report_status`,`video_report_interval`,`exam_points`,`break_exam_result`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key combines user_id, business_course_id, resource_id and uuid. lesson_id and
    // the other columns are not part of a row's identity, so two models that differ only in
    // lesson_id collide on the same key. IF NOT EXISTS lets this run against a database that
    // already has the table. List and map columns are TEXT because they hold the converters'
    // string form.
    return "CREATE TABLE IF NOT EXISTS `video_info_vo`(`user_id` TEXT,`business_course_id` TEXT,`resource_id` TEXT,`lesson_id` TEXT,`uuid` TEXT,`title` TEXT,`type` INTEGER,`default_audio_index` INTEGER,`resource_status` INTEGER,`duration` INTEGER,`front_cover_url` TEXT,`link_document_id` TEXT,`link_word_id` TEXT,`files` TEXT,`subtitles` TEXT,`attachments` TEXT,`urls` TEXT,`current_pos` INTEGER,`drawable` INTEGER,`drawable_pos` INTEGER,`video_report_status` INTEGER,`video_report_interval` INTEGER,`exam_points` TEXT,`break_exam_result` TEXT, PRIMARY KEY(`user_id`,`business_course_id`,`resource_id`,`uuid`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, VideoInfoVo model) {
    int index_userId = cursor.getColumnIndex("user_id");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }

    int index_businessCourseId = cursor.getColumnIndex("business_course_id");
    if (index_businessCourseId != -1 && !cursor.isNull(index_businessCourseId)) {
      model.setBusinessCourseId(cursor.getString(index_businessCourseId));
    } else {
      model.setBusinessCourseId(null);
    }

    int index_resourceId = cursor.getColumnIndex("resource_id");
    if (index_resourceId != -1 && !cursor.isNull(index_resourceId)) {
      model.setResourceId(cursor.getString(index_resourceId));
    } else {
      model.setResourceId(null);
    }

    int index_lessonId = cursor.getColumnIndex("lesson_id");
    if (index_lessonId != -1 && !cursor.isNull(index_lessonId)) {
      model.setLessonId(cursor.getString(index_lessonId));
    } else {
      model.setLessonId(null);
    }

    int index_uuid = cursor.getColumnIndex("uuid");
    if (index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.setUuid(cursor.getString(index_uuid));
    } else {
      model.setUuid(null);
    }

    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }

    int index_type = cursor.getColumnIndex("type");
    // Numeric columns fall back to 0 when they are missing from the cursor or NULL.
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.setType(cursor.getInt(index_type));
    } else {
      model.setType(0);
    }

    int index_defaultAudioIndex = cursor.getColumnIndex("default_audio_index");
    if (index_defaultAudioIndex != -1 && !cursor.isNull(index_defaultAudioIndex)) {
      model.setDefaultAudioIndex(cursor.getInt(index_defaultAudioIndex));
    } else {
      model.setDefaultAudioIndex(0);
    }

    int index_resourceStatus = cursor.getColumnIndex("resource_status");
    if (index_resourceStatus != -1 && !cursor.isNull(index_resourceStatus)) {
      model.setResourceStatus(cursor.getInt(index_resourceStatus));
    } else {
      model.setResourceStatus(0);
    }

    int index_duration = cursor.getColumnIndex("duration");
    if (index_duration != -1 && !cursor.isNull(index_duration)) {
      model.setDuration(cursor.getInt(index_duration));
    } else {
      model.setDuration(0);
    }

    int index_frontCoverUrl = cursor.getColumnIndex("front_cover_url");
    if (index_frontCoverUrl != -1 && !cursor.isNull(index_frontCoverUrl)) {
      model.setFrontCoverUrl(cursor.getString(index_frontCoverUrl));
    } else {
      model.setFrontCoverUrl(null);
    }

    int index_linkDocumentId = cursor.getColumnIndex("link_document_id");
    if (index_linkDocumentId != -1 && !cursor.isNull(index_linkDocumentId)) {
      model.setLinkDocumentId(cursor.getString(index_linkDocumentId));
    } else {
      model.setLinkDocumentId(null);
    }

    int index_linkWordId = cursor.getColumnIndex("link_word_id");
    if (index_linkWordId != -1 && !cursor.isNull(index_linkWordId)) {
      model.setLinkWordId(cursor.getString(index_linkWordId));
    } else {
      model.setLinkWordId(null);
    }

    int index_files = cursor.getColumnIndex("files");
    // The stored text is passed to the converter only when the column is present and non-NULL;
    // otherwise the list field is set to null.
    if (index_files != -1 && !cursor.isNull(index_files)) {
      model.setFiles(typeConverterVideoFileVoListConverter.getModelValue(cursor.getString(index_files)));
    } else {
      model.setFiles(null);
    }

    int index_subtitles = cursor.getColumnIndex("subtitles");
    if (index_subtitles != -1 && !cursor.isNull(index_subtitles)) {
      model.setSubtitles(typeConverterVideoSubTitleVoListConverter.getModelValue(cursor.getString(index_subtitles)));
    } else {
      model.setSubtitles(null);
    }

    int index_attachments = cursor.getColumnIndex("attachments");
    if (index_attachments != -1 && !cursor.isNull(index_attachments)) {
      model.setAttachments(typeConverterAttachmentVoListConverter.getModelValue(cursor.getString(index_attachments)));
    } else {
      model.setAttachments(null);
    }

    int index_urls = cursor.getColumnIndex("urls");
    if (index_urls != -1 && !cursor.isNull(index_urls)) {
      model.setUrls(typeConverterVideoUrlVoListConverter.getModelValue(cursor.getString(index_urls)));
    } else {
      model.setUrls(null);
    }

    int index_currentPos = cursor.getColumnIndex("current_pos");
    if (index_currentPos != -1 && !cursor.isNull(index_currentPos)) {
      model.setCurrentPos(cursor.getInt(index_currentPos));
    } else {
      model.setCurrentPos(0);
    }

    int index_isDrawable = cursor.getColumnIndex("drawable");
    if (index_isDrawable != -1 && !cursor.isNull(index_isDrawable)) {
      // Only a stored 1 reads as true. A stored 0 or 2, a NULL, or a missing column all give
      // false.
      model.setIsDrawable(cursor.getInt(index_isDrawable) == 1);
    } else {
      model.setIsDrawable(false);
    }

    int index_drawablePos = cursor.getColumnIndex("drawable_pos");
    if (index_drawablePos != -1 && !cursor.isNull(index_drawablePos)) {
      model.setDrawablePos(cursor.getInt(index_drawablePos));
    } else {
      model.setDrawablePos(0);
    }

    int index_videoReportStatus = cursor.getColumnIndex("video_report_status");
    if (index_videoReportStatus != -1 && !cursor.isNull(index_videoReportStatus)) {
      model.setVideoReportStatus(cursor.getInt(index_videoReportStatus));
    } else {
      model.setVideoReportStatus(0);
    }

    int index_videoReportInterval = cursor.getColumnIndex("video_report_interval");
    if (index_videoReportInterval != -1 && !cursor.isNull(index_videoReportInterval)) {
      model.setVideoReportInterval(cursor.getInt(index_videoReportInterval));
    } else {
      model.setVideoReportInterval(0);
    }

    int index_examPoints = cursor.getColumnIndex("exam_points");
    if (index_examPoints != -1 && !cursor.isNull(index_examPoints)) {
      // Exam points are parsed back with the same converter that bindToInsertValues used to write
      // them.
      model.setExamPoints(typeConverterBreakPointContentVoListConverter.getModelValue(cursor.getString(index_examPoints)));
    } else {
      model.setExamPoints(null);
    }

    int index_breakExamResult = cursor.getColumnIndex("break_exam_result");
    if (index_breakExamResult != -1 && !cursor.isNull(index_breakExamResult)) {
      // The map is rebuilt from text by the same HashMapConverter used on write. A NULL or missing
      // column leaves the field null rather than an empty map.
      model.setBreakExamResult(typeConverterHashMapConverter.getModelValue(cursor.getString(index_breakExamResult)));
    } else {
      model.setBreakExamResult(null);
    }
  }

  @Override
  public final boolean exists(VideoInfoVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(VideoInfoVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(VideoInfoVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(VideoInfoVo_Table.user_id.eq(model.getUserId()));
    clause.and(VideoInfoVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    clause.and(VideoInfoVo_Table.resource_id.eq(model.getResourceId()));
    clause.and(VideoInfoVo_Table.uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final VideoInfoVo newInstance() {
    // Returns a model with its default field values, which loadFromCursor then overwrites column
    // by column.
    return new VideoInfoVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Lookup by column name is delegated to the companion table class, so the handling of an
    // unknown name is decided there.
    return VideoInfoVo_Table.getProperty(name);
  }
}
