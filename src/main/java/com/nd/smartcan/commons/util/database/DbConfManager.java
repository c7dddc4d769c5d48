/*
 * Reads a JSON description of database tables from a stream on a new background thread and hands
 * it to the shared DbDict for the given database. DbDict then creates or migrates the tables and
 * records their versions. updateDB returns before this work is done, so a getVersion call made
 * right after it may still see the previous version.
 */
package com.nd.smartcan.commons.util.database;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbConfManager {
    private static final int READ_BUFFER = 1024;
    private DbDict mDict;

    private DbConfManager(ISQLiteDb db) {
    	mDict = DbDict.getInstance(db);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static DbConfManager newInstance(ISQLiteDb db) {
    	return new DbConfManager(db);
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; returns null on any read error.
     */
    private String readFile(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[READ_BUFFER];
        String content = null;
        try {
            int count;
            while ((count = in.read(data, 0, READ_BUFFER)) != -1) {
                baos.write(data, 0, count);
            }
            data = baos.toByteArray();
            content = new String(data, "UTF-8");
        } catch (IOException e) {
            Logger.w(this.getClass(), "" + e.getMessage());
            content = null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.w(this.getClass(), "" + e.getMessage());
            }
        }

        return content;
    }

    private void updateTable(String db_json) {
        mDict.updateTableDict(db_json);
    }

    public void updateDB(final InputStream file) {
        if (file == null) {
            // A null stream fails at once on the caller's thread rather than later in the worker.
            throw new NullPointerException();
        }
        
        Thread thread = new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // readFile closes the stream, so the caller must not reuse it.
                String db_json = readFile(file);
                if (db_json != null) {
                    updateTable(db_json);
                } else {
                    // On a read error nothing is written to the database.
                    Logger.e(this.getClass(), "movie table init failed!!!");
                }
            }
        });
        
        thread.start();
    }
    
    /**
     * Gives 0 when the table has no record in table_dict or the query fails.
     */
    public int getVersion(String tableName) {
        return mDict.getVersion(tableName);
    }
    
}
