package com.nd.social.nnv.library.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * The server requests the web pages send through the app (with the user's authorization): the
 * answer's body as text.
 */
public class HttpRequestDao extends RestDao<String> {

    @Override
    protected String getResourceUri() {
        return "";
    }

    public String getData(String url, Map<String, Object> params) throws DaoException {
        return get(url, params, String.class);
    }

    public String postData(String url, String body, Map<String, Object> params) throws DaoException {
        return post(url, body, params, String.class);
    }

    public String delData(String url, Map<String, Object> params) throws DaoException {
        return delete(url, params, String.class);
    }
}
