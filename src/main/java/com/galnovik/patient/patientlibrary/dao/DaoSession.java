/*
 * Builds a session's LoginBeanDao from the master's config map, giving it an identity scope of the
 * requested type. It then registers the DAO for LoginBean so the session's generic entity calls
 * can find it.
 */
package com.galnovik.patient.patientlibrary.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of the login table, as greenDAO's generator would write it.
 */
public class DaoSession extends AbstractDaoSession {

    private final LoginBeanDao loginBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that each session gets its own identity scope instead of sharing
        // the master's.
        DaoConfig loginBeanDaoConfig = daoConfigMap.get(LoginBeanDao.class).clone();
        loginBeanDaoConfig.initIdentityScope(type);

        loginBeanDao = new LoginBeanDao(loginBeanDaoConfig, this);

        registerDao(LoginBean.class, loginBeanDao);
    }

    public LoginBeanDao getLoginBeanDao() {
        return loginBeanDao;
    }
}
