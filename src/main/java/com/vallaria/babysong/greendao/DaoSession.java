/*
 * Holds one AudioDao for one database handle and identity scope, built from the master's
 * configuration map.
 */
package com.vallaria.babysong.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.vallaria.babysong.entity.Audio;

// Written in the form that greenDAO's generator gives for the Audio entity.

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig audioDaoConfig;

    private final AudioDao audioDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope belongs to it alone and is not shared with
        // other sessions from the same master.
        audioDaoConfig = daoConfigMap.get(AudioDao.class).clone();
        audioDaoConfig.initIdentityScope(type);

        audioDao = new AudioDao(audioDaoConfig, this);

        // Lets the session's entity-level calls find this DAO for Audio objects.
        registerDao(Audio.class, audioDao);
    }

    public AudioDao getAudioDao() {
        return audioDao;
    }

}
