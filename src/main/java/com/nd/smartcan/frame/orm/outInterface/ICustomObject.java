package com.nd.smartcan.frame.orm.outInterface;

import com.j256.ormlite.dao.RawRowMapper;

/**
 * Turns each row of a raw query into an object of the caller's choice.
 */
public interface ICustomObject extends RawRowMapper<Object> {
}
