/*
 * Exports the recorded request timings into four comma-separated sheets, encoded as GBK, in a
 * mix-gateway folder under the external cache directory, then packs them into a zip beside that
 * folder. export() wraps doExport() and turns any Exception into false. doExport() builds the
 * sheets in a fixed order: per-URL cost, per-group timing, aggregation summary, then every raw
 * record. It stops at the first sheet that yields null and archives the rest only when all four
 * exist. Each sheet method queries the Record table, builds the whole CSV in memory and writes it
 * in one call. The cached TARGET_DIR is the base path shared by the sheet folder and the zip.
 */
package com.nd.sdp.android.mixgateway.biz.statistics;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.mixgateway.biz.statistics.model.Record;
import com.nd.smartcan.appfactory.AppFactory;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 表格导出
 */

class DataExportHelper {
    /**
     * Null until getTargetDir() first runs, then reused for the process; it always ends with a
     * separator, so callers append names directly.
     */
    private static String TARGET_DIR;
    /**
     * Every row, header included, ends with SEP before the CRLF, so each row carries one trailing
     * empty column.
     */
    private static final String SEP = ",";

    DataExportHelper() {
    }

    /**
     * Logs and swallows any Exception from the export, including an unavailable cache directory or
     * a failed zip open, and reports it as false.
     */
    public static boolean export() {
        boolean ret = false;
        try {
            ret = doExport();
        } catch (Exception e) {
            Log.e("MixGateway", "export catch exception: " + e.getMessage());
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sheets go to <cache>/mix-gateway/ while the archive is <cache>/mix-gateway.zip, so the zip
     * never lies inside the folder it packs.
     */
    private static boolean doExport() throws FileNotFoundException {
        String targetDir = getTargetDir() + "mix-gateway" + File.separator;
        File dir = new File(targetDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Array order is also the entry order inside the zip.
        File[] files = new File[4];

        // 有文件没有生成，放弃导出（后面的表格不再生成）
        if ((files[0] = createAvgCostSheet(targetDir)) == null
                || (files[1] = createMixSheet(targetDir)) == null
                || (files[2] = createMixEffectSheet(targetDir)) == null
                || (files[3] = createRawSheet(targetDir)) == null) {
            // Sheets already written before the failing one stay on disk, and no archive is
            // produced.
            return false;
        }

        // 压缩包
        File zipFile = new File(getTargetDir() + "mix-gateway.zip");
        if (zipFile.exists()) {
            zipFile.delete();
        }

        FileInputStream in = null;
        BufferedInputStream origin = null;
        // Opened outside the try, so a FileNotFoundException here skips the finally block and
        // reaches export(), which returns false.
        FileOutputStream dest = new FileOutputStream(zipFile);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
        // One 10 KB buffer is reused for every entry; only the first count bytes of each read are
        // written.
        byte data[] = new byte[10240];
        try {
            for (File file : files) {
                // Entries use the bare file name, so the archive is flat with four top-level
                // entries.
                ZipEntry entry = new ZipEntry(file.getName());
                out.putNextEntry(entry);
                in = new FileInputStream(file);
                origin = new BufferedInputStream(in, 10240);
                int count;
                while ((count = origin.read(data, 0, 10240)) != -1) {
                    out.write(data, 0, count);
                }
                // Closed per file so handles do not pile up; the finally block closes origin and
                // in again in case the loop stopped midway.
                origin.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs, so the archive is closed holding only the entries
            // written before the failure.
            return false;
        } finally {
            try {
                // putNextEntry closes the previous entry by itself, so only the last open entry
                // needs closing here.
                out.closeEntry();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Already closed through out in the normal case; this also releases the file if
                // out.close() threw.
                dest.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Resolves the external cache path through the app context on first use and creates the
     * directory if it is absent.
     */
    public static String getTargetDir() {
        if (TARGET_DIR == null) {
            TARGET_DIR = AppFactory.instance().getIApfApplication()
                    .getApplicationContext()
                    .getExternalCacheDir().getAbsolutePath() + File.separator;
            File dir = new File(TARGET_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return TARGET_DIR;
    }

    /**
     * One row per distinct url, with cost per record taken as request_end minus request_begin.
     * Returns null on IOException; if createNewFile() returns false, nothing is written but the
     * File is still returned and the export carries on.
     */
    private static File createAvgCostSheet(String dir) {
        File file = new File(dir + "请求统计.csv");
        if (file.exists()) {
            file.delete();
        }

        BufferedWriter bw = null;
        try {
            if (file.createNewFile()) {
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file), "GBK"));

                // Despite its name, this builder collects the header and every data row and is
                // written once after the cursor is drained.
                StringBuilder header = new StringBuilder();
                header.append("请求地址").append(SEP)
                        .append("最大请求时间").append(SEP)
                        .append("最小请求时间").append(SEP)
                        .append("平均请求时间").append(SEP)
                        .append("请求次数").append(SEP)
                        .append("\r\n");

                Cursor cursor = FlowManager.getWritableDatabaseForTable(Record.class)
                        .rawQuery("select url, avg(cost) as avg_cost, max(cost) as max_cost, min(cost) as min_cost, count(*) as total from (select _id, url, (mix_request_begin - request_begin) as wait, (request_end - request_begin) as cost, (mix_request_end - mix_request_begin) as mix from record) group by url", null);

                while (cursor.moveToNext()) {
                    long max = cursor.getLong(cursor.getColumnIndex("max_cost"));
                    long min = cursor.getLong(cursor.getColumnIndex("min_cost"));
                    // getLong truncates the SQL average; the trimmed mean below reads it again as
                    // a double for precision.
                    long avg = cursor.getLong(cursor.getColumnIndex("avg_cost"));
                    // Example: costs 10, 20, 30, 100 give count 4, max 100, min 10, avg 40.0;
                    // round(40.0*4)=160, minus 110 is 50, divided by 2 is 25. Long division
                    // truncates, and with one or two calls the plain avg is used.
                    long count = cursor.getLong(cursor.getColumnIndex("total"));

                    // 三次及以上时去掉最大值和最小值再求平均
                    header.append(replaceAllComma(cursor.getString(cursor.getColumnIndex("url")))).append(SEP)
                            .append(max).append(SEP)
                            .append(min).append(SEP)
                            .append(count >= 3 ? (Math.round(cursor.getDouble(cursor.getColumnIndex("avg_cost")) * count) - max - min) / (count - 2) : avg).append(SEP)
                            .append(count).append(SEP)
                            .append("\r\n");
                }
                cursor.close();

                bw.write(header.toString());
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * One row per mix_group_id, with time as the earliest mix_request_begin and cost as the latest
     * mix_request_end minus that time. Example: begins 100 and 120 with ends 300 and 250 give time
     * 100, cost 200. Records with no group id share one row, whose id is written as "null".
     */
    private static File createMixSheet(String dir) {
        File file = new File(dir + "聚合统计.csv");
        if (file.exists()) {
            file.delete();
        }

        BufferedWriter bw = null;
        try {
            if (file.createNewFile()) {
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file), "GBK"));

                StringBuilder header = new StringBuilder();
                header.append("聚合请求ID").append(SEP)
                        .append("请求时间").append(SEP)
                        .append("请求耗时").append(SEP)
                        .append("聚合请求个数").append(SEP)
                        .append("\r\n");

                Cursor cursor = FlowManager.getWritableDatabaseForTable(Record.class)
                        .rawQuery("select mix_group_id, min(mix_request_begin) as time, (max(mix_request_end) - min(mix_request_begin)) as cost, count(*) as total from record group by mix_group_id", null);

                while (cursor.moveToNext()) {
                    header.append(cursor.getString(cursor.getColumnIndex("mix_group_id"))).append(SEP)
                            .append(cursor.getLong(cursor.getColumnIndex("time"))).append(SEP)
                            .append(cursor.getLong(cursor.getColumnIndex("cost"))).append(SEP)
                            .append(cursor.getLong(cursor.getColumnIndex("total"))).append(SEP)
                            .append("\r\n");
                }
                cursor.close();

                bw.write(header.toString());
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Writes a single summary row from three queries, each limited to records that have a
     * mix_group_id.
     */
    private static File createMixEffectSheet(String dir) {
        File file = new File(dir + "聚合效果.csv");
        if (file.exists()) {
            file.delete();
        }

        BufferedWriter bw = null;
        try {
            if (file.createNewFile()) {
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file), "GBK"));

                StringBuilder header = new StringBuilder();
                header.append("发起请求个数").append(SEP)
                        .append("聚合请求个数").append(SEP)
                        .append("最大聚合个数").append(SEP)
                        .append("平均聚合个数").append(SEP)
                        .append("最小等待时间").append(SEP)
                        .append("平均等待时间").append(SEP)
                        .append("\r\n");

                // These defaults stay if a query returns no row.
                long totalRequest = 0;
                long mixRequest = 0;
                float mixAvg = 0;
                long mixMax = 0;
                long minWait = 0;
                long avgWait = 0;

                // total counts grouped requests; mix_total counts the distinct groups they were
                // merged into.
                Cursor cursor = FlowManager.getWritableDatabaseForTable(Record.class)
                        .rawQuery("select count(*) as total, count(distinct(mix_group_id)) as mix_total from record where mix_group_id is not null", null);
                if (cursor.moveToNext()) {
                    totalRequest = cursor.getLong(cursor.getColumnIndex("total"));
                    mixRequest = cursor.getLong(cursor.getColumnIndex("mix_total"));
                }

                cursor.close();
                cursor = FlowManager.getWritableDatabaseForTable(Record.class)
                        .rawQuery("select avg(total) as avg_mix, max(total) as max_mix from (select count(*) as total from record where mix_group_id is not null group by mix_group_id)", null);
                if (cursor.moveToNext()) {
                    // Formats the average group size to one decimal with US symbols, so the point
                    // is always '.' and Float.valueOf parses it under any device locale; 2.666
                    // becomes "2.7" and then 2.7f.
                    mixAvg = Float.valueOf(new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(cursor.getFloat(cursor.getColumnIndex("avg_mix"))));
                    mixMax = cursor.getLong(cursor.getColumnIndex("max_mix"));
                }

                cursor.close();
                cursor = FlowManager.getWritableDatabaseForTable(Record.class)
                        .rawQuery("select avg(wait) as avg_wait, min(wait) as min_wait from (select (mix_request_begin - request_begin) as wait from record where wait >= 0 and mix_group_id is not null)", null);
                if (cursor.moveToNext()) {
                    avgWait = cursor.getLong(cursor.getColumnIndex("avg_wait"));
                    minWait = cursor.getLong(cursor.getColumnIndex("min_wait"));
                }
                cursor.close();

                // Column order here must match the header built above.
                header.append(totalRequest).append(SEP)
                        .append(mixRequest).append(SEP)
                        .append(mixMax).append(SEP)
                        .append(mixAvg).append(SEP)
                        .append(minWait).append(SEP)
                        .append(avgWait).append(SEP)
                        .append("\r\n");

                bw.write(header.toString());
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Loads every Record into memory through a DBFlow Select and writes one row each, in the order
     * the query returns them. Text fields are quoted through replaceAllComma; ids and timestamps
     * are appended as they are.
     */
    private static File createRawSheet(String dir) {
        File file = new File(dir + "元数据.csv");
        if (file.exists()) {
            file.delete();
        }

        BufferedWriter bw = null;
        try {
            if (file.createNewFile()) {
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file), "GBK"));

                StringBuilder header = new StringBuilder();
                header.append("ID").append(SEP)
                        .append("聚合ID").append(SEP)
                        .append("请求地址").append(SEP)
                        .append("请求发起时间戳").append(SEP)
                        .append("聚合请求发起时间戳").append(SEP)
                        .append("聚合请求结束时间戳").append(SEP)
                        .append("请求结束时间戳").append(SEP)
                        .append("请求内容").append(SEP)
                        .append("返回内容").append(SEP)
                        .append("\r\n");

                List<Record> records = new Select()
                        .from(Record.class)
                        .queryList();

                for (Record record : records) {
                    header.append(record.getId()).append(SEP)
                            .append(record.getMixGroupId()).append(SEP)
                            .append(replaceAllComma(record.getUrl())).append(SEP)
                            .append(record.getRequestBegin()).append(SEP)
                            .append(record.getMixRequestBegin()).append(SEP)
                            .append(record.getMixRequestEnd()).append(SEP)
                            .append(record.getRequestEnd()).append(SEP)
                            .append(replaceAllComma(record.getRequestContent())).append(SEP)
                            .append(replaceAllComma(record.getResponseContent())).append(SEP)
                            .append("\r\n");
                }

                bw.write(header.toString());
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Wraps the text in double quotes and doubles any inner quote, so commas, quotes and line
     * breaks stay inside one CSV field: a"b,c becomes "a""b,c". Null or empty input returns null,
     * which StringBuilder appends as the text "null".
     */
    private static String replaceAllComma(String str) {
        return TextUtils.isEmpty(str) ? null : "\"" + str.replaceAll("\"", "\"\"") + "\"";
    }
}
