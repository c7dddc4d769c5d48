/*
 * Provides a single shared SessionManager2 whose getSession reads the Session from SessionDao with
 * a null argument. It reads it again on every call and stores the latest value in the session
 * field.
 */
package com.nd.module_cloudalbum.sdk.photo;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.session.SessionDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class SessionManager2
{
    private static SessionManager2 instance;
    private Session session;

    private SessionManager2()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both creating one.
     */
    public static SessionManager2 getInstance()
    {
        if (instance == null)
        {
            synchronized (SessionManager2.class)
            {
                if (instance == null)
                {
                    instance = new SessionManager2();
                }
            }
        }
        return instance;
    }

    private Session fetchSession()
            throws DaoException
    {
        this.session = new SessionDao().get(null);
        return this.session;
    }

    /**
     * Each call queries SessionDao anew rather than reusing the stored session.
     */
    public Session getSession()
            throws DaoException
    {

        session = fetchSession();

        return session;
    }
}
