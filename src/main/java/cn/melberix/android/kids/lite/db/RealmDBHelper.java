/*
 * Stores and reads Realm records for works (WorksRB), free-course progress, math-course resources
 * and shortcut entries. init sets the default configuration, and every later realm() call opens an
 * instance from it, so init must come first. Synchronous methods work on the calling thread and
 * close their instance in finally. Async methods pass the work to executeTransactionAsync, keep
 * the opening instance until the success or error callback closes it, and only then notify the
 * RealmResult listener. Lookups hand back objects made by RealmClone.clone instead of the queried
 * row, and many work queries also filter on the current user id from MelbeRixAccountHelper.
 */
package cn.melberix.android.kids.lite.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melberix.android.kids.lite.common.util.FileUtils;
import cn.melberix.android.kids.lite.db.clone.RealmClone;
import cn.melberix.android.kids.lite.db.listener.RealmResult;
import cn.melberix.android.kids.lite.db.migrate.RealmMigrate;
import cn.melberix.android.kids.lite.db.table.FastEnterDB;
import cn.melberix.android.kids.lite.db.table.FreeCourseDB;
import cn.melberix.android.kids.lite.db.table.MathCourseResDB;
import cn.melberix.android.kids.lite.db.table.WorksRB;
import cn.melberix.android.kids.lite.module.course.model.Resource;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.DownloadHelper;
import cn.melberix.android.kids.lite.utils.ProjectPathUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.t;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps access to the Realm database named melberix.db. init must run once before anything else.
 * Methods that hold a Realm in a local close it in finally. Callback methods report through
 * RealmResult and skip the callback when it is null.
 */
public class RealmDBHelper {

    /**
     * Only init sets this to true, and realm() throws until it has. Every public method that opens
     * a Realm goes through realm(), so each one fails the same way before init.
     */
    private static boolean hasInit = false;

    private RealmDBHelper() {
    }

    /**
     * Holder class whose static field is created once, when Singleton is first loaded by the first
     * getInstance call. The private constructor leaves that as the only instance.
     */
    private static class Singleton {

        private final static RealmDBHelper INSTANCE = new RealmDBHelper();
    }

    public static RealmDBHelper getInstance() {

        return Singleton.INSTANCE;
    }

    /**
     * Uses the application context so the Realm setup does not hold on to whichever Activity or
     * Service called init.
     */
    public static void init(Context context) {

        Realm.init(context.getApplicationContext());

        // Realm compares schemaVersion 6 with the version stored in the existing melberix.db file
        // and runs RealmMigrate when the file is older. A model change therefore needs a higher
        // number here and a matching step in RealmMigrate.
        RealmConfiguration config = new RealmConfiguration.Builder()
                //指定数据库的名称
                .name("melberix.db")
                //指定数据库的版本号
                .schemaVersion(6)
                .migration(new RealmMigrate())
                .build();
        // After this, Realm.getDefaultInstance in realm() opens melberix.db with this
        // configuration instead of the library default.
        Realm.setDefaultConfiguration(config);

        // Set only after the configuration is in place, so if Realm.init or build throws, realm()
        // keeps rejecting calls.
        hasInit = true;
    }

    /**
     * 返回一个Realm对象，使用完一定要 close 里面的Realm对象
     *
     * @return Realm
     */
    public Realm realm() {

        // Guards against use before init, and throws a RuntimeException rather than letting Realm
        // open an unconfigured default file.
        if (!hasInit) {
            throw new RuntimeException("Method init() hasn't invoke!");
        }
        // Each call hands back an instance that counts as one open reference on this thread, so
        // every call needs its own close, as the methods below do.
        return Realm.getDefaultInstance();
    }

    /**
     * 把 assets 里的模板作品拷贝到作品目录，并写入数据库
     *
     * @return 是否成功
     */
    public boolean addAssetsBcm(Context context) {
        // Any exception, from copying the assets or from the insert, makes this return false.
        // Folders copied before the failure stay on disk.
        try {
            Context applicationContext = context.getApplicationContext();
            // Template folders go under the app's private files directory, in the same project
            // folder the work ids point to.
            String projectDir = applicationContext.getFilesDir().getPath() + "/project/";
            List<WorksRB> list = new ArrayList<>();
            // i runs 1, 2, 3: for i = 2 the asset folder templet/templet_2 is copied to
            // <files>/project/template_2, and a WorksRB with id template_2 is queued.
            for (int i = 1; i < 4; i++) {
                WorksRB worksRB = new WorksRB();
                worksRB.realmSet$id("template_" + i);
                list.add(worksRB);
                FileUtils.copyAssetsDir(applicationContext, "templet/templet_" + i, projectDir + worksRB.realmGet$id());
            }
            // Rows are written only after all three copies succeed, in one transaction. Each
            // WorksRB has only its id set, so the other fields of any existing template row with
            // that id are replaced with defaults.
            insertOrUpdate(list);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 在当前线程以事务方式插入或更新一个数据
     *
     * @param entity 需要插入或更新的数据
     * @param <T>    泛型
     */
    public <T extends t> void insertOrUpdate(T entity) {

        // isRealmIsClose opens and closes its own instance. With a null listener, a closed result
        // makes this method return silently without writing anything.
        if (isRealmIsClose(null)) return;

        Realm instance = realm();
        try {

            // copyToRealmOrUpdate replaces the row that has the same primary key or inserts a new
            // one. If it throws, commitTransaction is skipped and the exception leaves the method
            // after the finally close.
            instance.beginTransaction();
            instance.copyToRealmOrUpdate(entity);
            instance.commitTransaction();

        } finally {
            instance.close();
        }
    }

    /**
     * 异步插入或更新一个数据
     *
     * @param entity 需要插入或更新的数据
     * @param result 结果回调
     * @param <T>    泛型
     */
    public <T extends t> void insertOrUpdate(T entity, RealmResult result) {

        // The listener is passed in so a closed-Realm result reaches it as an
        // IllegalArgumentException through onError instead of being dropped.
        if (isRealmIsClose(result)) return;

        // Realm runs the Transaction on a background instance, the realm parameter, and delivers
        // OnSuccess or OnError to this thread. That is why this thread's instance must stay open
        // until one of those callbacks runs.
        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(entity);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Closing before notifying means the listener runs after this method's instance is
                // released, whether the write succeeded or failed.
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Opens an instance through realm(), reads isClosed, and closes it again before deciding, so
     * no instance is left open whatever the answer. Because realm() is called, this also throws
     * when init has not run.
     */
    private boolean isRealmIsClose(RealmResult result) {
        Realm instance = realm();
        boolean closed = instance.isClosed();
        instance.close();
        if (closed) {
            if (result != null)
                result.onError(new IllegalArgumentException("realm().isClosed()"));
            return true;
        }
        return false;
    }

    /**
     * 在当前线程以事务方式插入或更新一组数据
     *
     * @param result 需要改变的数据的集合
     * @param <T>    泛型
     */
    public <T extends t> void insertOrUpdate(List<T> result) {

        // Same closed check as the single-entity version; a null listener means a closed result
        // just returns with nothing written.
        if (isRealmIsClose(null)) return;

        Realm instance = realm();
        try {

            // The whole list goes in one transaction, so either every element is written or the
            // exception leaves the method and nothing is committed.
            instance.beginTransaction();
            instance.copyToRealmOrUpdate(result);
            instance.commitTransaction();

        } finally {
            instance.close();
        }
    }

    /**
     * 异步插入或更新一组数据
     *
     * @param entities 需要改变的数据的集合
     * @param listener 结果回调
     * @param <T>      泛型
     */
    public <T extends t> void insertOrUpdate(List<T> entities, RealmResult listener) {

        // Async list version: the listener gets onSuccess(null) once the entire list is committed,
        // or onError with the failure.
        if (isRealmIsClose(listener)) return;

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(entities);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (listener != null) listener.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (listener != null) listener.onError(error);
            }
        });
    }

    /**
     * 异步删除某张表里的全部数据
     */
    public <T extends t> void delete(Class<T> clazz, RealmResult result) {

        // Removes every row of clazz in one background transaction. Unlike insertOrUpdate, it does
        // not call isRealmIsClose first.
        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(clazz);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * 异步删除数据库里面与该对象匹配的数据
     */
    public <T extends t> void delete(T entity, RealmResult result) {

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // convert2Query matches on the primary key when the entity has one set, and on all
                // its non-null fields otherwise. deleteFirstFromRealm removes only the first match
                // and removes nothing when the results are empty, which still counts as success.
                convert2Query(realm, entity).findAll().deleteFirstFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Deletes every WorksRB of the current user whose bcm_url equals url, so several rows sharing
     * one url are all removed.
     */
    public <T extends t> void deleteByBcmUrl(String url, RealmResult result) {

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<WorksRB> worksRBS = realm.where(WorksRB.class)
                        .equalTo("bcm_url", url)
                        .equalTo("author", MelbeRixAccountHelper.getUserId())
                        .findAll();
                // When nothing matches, the transaction commits with no change and the listener
                // still receives onSuccess.
                if (worksRBS.size() > 0) {
                    worksRBS.deleteAllFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Runs on the calling thread and matches on id alone, with no author filter, removing every
     * row with that id. An exception propagates to the caller after the finally close.
     */
    public void deleteWork(WorksRB worksRB) {

        Realm instance = realm();
        try {

            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.where(WorksRB.class).equalTo("id", worksRB.realmGet$id()).findAll().deleteAllFromRealm();
                    Log.d("dot", "execute: 删除成功------>");
                }
            });

        } finally {
            instance.close();
        }
    }

    /**
     * Exceptions from the write are caught and logged, so the caller cannot tell a failed update
     * from a successful one.
     */
    public void updateWork(WorksRB worksRB) {


        Realm instance = getInstance().realm();
        try {

            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.copyToRealmOrUpdate(worksRB);
                    Log.d("dot", "execute: 更新成功------->当前数据: " + worksRB.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dot", "updateWork: 更新异常------>" + e.getMessage());
        } finally {
            instance.close();
        }

    }

    /**
     * Looks up the current user's work by id. When there is no such row, the transaction commits
     * with no change and no error is raised.
     */
    public void updateWork(String workId, long cloudId, String previewUrl, long updateTIme) {
        Realm instance = realm();
        try {

            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    WorksRB worksRB = realm.where(WorksRB.class)
                            .equalTo("id", workId).equalTo("author", MelbeRixAccountHelper.getUserId()).findFirst();

                    if (worksRB != null) {

                        // These setters change the managed row directly, and the change is
                        // committed when execute returns.
                        worksRB.realmSet$cloud_work_id(cloudId);
                        worksRB.realmSet$preview_url(previewUrl);
                        worksRB.realmSet$update_time(updateTIme);
                    }
                }
            });

        } finally {
            instance.close();
        }
    }

    /**
     * Touches only update_time of the current user's work with this id; a missing row leaves the
     * database unchanged.
     */
    public void updateBcmTime(String workId, long updateTime) {
        Realm instance = realm();
        try {

            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    WorksRB worksRB = realm.where(WorksRB.class)
                            .equalTo("id", workId).equalTo("author", MelbeRixAccountHelper.getUserId()).findFirst();

                    if (worksRB != null) {

                        worksRB.realmSet$update_time(updateTime);
                    }
                }
            });

        } finally {
            instance.close();
        }
    }

    /**
     * Same as updateBcmTime but keyed on bcm_url; findFirst means only the first matching row is
     * changed when several share the url.
     */
    public void updateBcmTimeByUrl(String url, long updateTime) {
        Realm instance = realm();
        try {

            instance.executeTransaction(realm -> {

                WorksRB worksRB = realm.where(WorksRB.class)
                        .equalTo("bcm_url", url).equalTo("author", MelbeRixAccountHelper.getUserId()).findFirst();

                if (worksRB != null) {

                    worksRB.realmSet$update_time(updateTime);
                }
            });

        } finally {
            instance.close();
        }
    }

    /**
     * 更新免费课的学习状态
     */
    public void updateFreeCourseStudyStatus(FreeCourseDB free, RealmResult result) {

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // A course seen for the first time is stored whole. For an existing one only
                // study_status is copied, so a stored work_bcm_url of "a" survives a call whose
                // free object has work_bcm_url null and study_status 2.
                FreeCourseDB freeCourseDB = realm.where(FreeCourseDB.class).equalTo("course_id", free.course_id).findFirst();

                if (freeCourseDB == null) {

                    realm.copyToRealmOrUpdate(free);
                } else {
                    //更新
                    freeCourseDB.study_status = free.study_status;
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * 更新bcm状态  作品 bcm地址
     */
    public void updateFreeCourseBcmStatus(FreeCourseDB free, RealmResult result) {

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Mirror of updateFreeCourseStudyStatus: a new course is stored whole, while an
                // existing row only takes work_bcm_url and keeps its stored study_status.
                FreeCourseDB freeCourseDB = realm.where(FreeCourseDB.class)
                        .equalTo("course_id", free.course_id).findFirst();

                if (freeCourseDB == null) {
                    realm.copyToRealmOrUpdate(free);
                } else {
                    //更新
                    freeCourseDB.work_bcm_url = free.work_bcm_url;
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }


    /**
     * Schedules the list write without success or error callbacks, so the caller learns nothing
     * about the outcome. Only the debug log reports the list size.
     */
    public void addOrUpdateWorks(List<WorksRB> worksRBS) {

        Realm instance = getInstance().realm();
        try {

            instance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.copyToRealmOrUpdate(worksRBS);
                    Log.d("dot", "更新作品的集合成功 ------>size: " + worksRBS.size());

                }
            });

        } finally {
            instance.close();
        }
    }

    /**
     * Builds a MathCourseResDB from the Resource, turning its path into a local file path through
     * DownloadHelper. It then upserts that row on the calling thread, replacing any row with the
     * same primary key.
     */
    public void addOrUpdateMathCurseBean(String courseId, Resource bean) {

        String link = bean.getUrl();

        String path = DownloadHelper.getLocalPath(bean.getPath());

        MathCourseResDB mathCourseResDB = new MathCourseResDB();
        mathCourseResDB.setMath_course_id(courseId);
        mathCourseResDB.setLink(link);
        mathCourseResDB.setPath(path);
        mathCourseResDB.setMd5(bean.getMd5());
        mathCourseResDB.setSize(bean.getSize());

        Realm instance = getInstance().realm();
        try {

            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.copyToRealmOrUpdate(mathCourseResDB);
                    Log.d("DownloadLogic", "execute: add or upadate success------>path: " + path + " | courseId: " + courseId);
                }
            });

        } finally {
            instance.close();
        }
    }

    public <T extends t> void delete(Class<T> clazz, String[] values, RealmResult result) {

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The Java field name is used as the query field name, and in() takes String
                // values, so the key is expected to be a String field with that same name.
                String primaryKey = getPrimaryKey(clazz).getName();
                realm.where(clazz).in(primaryKey, values).findAll().deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Synchronous counterpart of findAllWorks: tool_type 0 works of every author, newest
     * update_time first, with cover-less entries dropped. Exceptions are printed and the list
     * gathered so far is returned, possibly empty.
     */
    public List<WorksRB> getAllWorks() {

        ArrayList<WorksRB> ret = new ArrayList<>();

        Realm instance = realm();
        try {

            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    RealmResults<WorksRB> worksRBList = realm.where(WorksRB.class)
                            .sort("update_time", Sort.DESCENDING)
                            .equalTo("tool_type", 0)
                            .findAll();

                    // Cloning happens inside the transaction because the RealmResults rows stop
                    // being readable once the instance is closed in finally.
                    copy(worksRBList, ret);
                    // Filters the cloned list only, so works without a cover disappear from the
                    // result but stay in the database.
                    checkCoverEmpty(ret);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            instance.close();
        }

        return ret;
    }

    /**
     * Matches the current user's work for one course, link and step. findFirst returns the first
     * of several matches.
     */
    public WorksRB findProject(long videoCourseId, String courseLinkId, String courseStepId) {
        Realm instance = realm();
        try {
            WorksRB worksRB = instance.where(WorksRB.class)
                    .equalTo("author", MelbeRixAccountHelper.getUserId())
                    .equalTo("video_course_id", videoCourseId)
                    .equalTo("course_link_id", courseLinkId)
                    .equalTo("course_step_id", courseStepId)
                    .findFirst();

            if (worksRB == null) return null;

            // The clone is returned instead of the managed row, which becomes unreadable when
            // finally closes the instance.
            return worksRB.clone(worksRB);

        } finally {
            instance.close();
        }
    }

    /**
     * Without a step id, this returns the first of the user's works for that course and link,
     * whichever step it belongs to.
     */
    public WorksRB findProject(long videoCourseId, String courseLinkId) {
        Realm instance = realm();
        try {
            WorksRB worksRB = instance.where(WorksRB.class)
                    .equalTo("author", MelbeRixAccountHelper.getUserId())
                    .equalTo("video_course_id", videoCourseId)
                    .equalTo("course_link_id", courseLinkId)
                    .findFirst();

            if (worksRB == null) return null;

            return worksRB.clone(worksRB);

        } finally {
            instance.close();
        }
    }

    public WorksRB findProjectById(String id) {
        // A null or empty id returns null before any Realm is opened.
        if (TextUtils.isEmpty(id)) return null;

        Realm instance = realm();
        try {
            WorksRB worksRB = instance.where(WorksRB.class)
                    .equalTo("id", id)
                    .equalTo("author", MelbeRixAccountHelper.getUserId())
                    .findFirst();

            if (worksRB == null) return null;

            return worksRB.clone(worksRB);

        } finally {
            instance.close();
        }
    }

    public WorksRB findProjectByBcmUrlAndCourseId(String bcmUrl, long videoCourseId) {

        // Works with video_course_id 0 are the free works in findAllFreeWorks, so a zero course id
        // returns null here without a query, as does an empty url.
        if (TextUtils.isEmpty(bcmUrl) || videoCourseId == 0) return null;

        Realm instance = realm();
        try {
            WorksRB work = instance.where(WorksRB.class)
                    .equalTo("bcm_url", bcmUrl)
                    .equalTo("video_course_id", videoCourseId)
                    .equalTo("author", MelbeRixAccountHelper.getUserId())
                    .findFirst();
            if (work == null) return null;

            return work.clone(work);

        } finally {
            instance.close();
        }
    }


    public WorksRB findProjectByCloudId(long cloudWorkId) {

        // Ids of zero or below return null without querying; only positive cloud ids are looked
        // up.
        if (cloudWorkId <= 0) return null;

        Realm instance = realm();
        try {
            WorksRB work = instance.where(WorksRB.class)
                    .equalTo("cloud_work_id", cloudWorkId)
                    .equalTo("author", MelbeRixAccountHelper.getUserId())
                    .findFirst();
            if (work == null) return null;
            return work.clone(work);
        } finally {
            instance.close();
        }
    }

    public WorksRB findProjectByWorkIdAndCourseId(long workId, long videoCourseId) {

        // Only zero is rejected here, unlike findProjectByCloudId, so a negative id still runs a
        // query.
        if (workId == 0 || videoCourseId == 0) return null;

        Realm instance = realm();
        try {
            WorksRB work = instance.where(WorksRB.class)
                    .equalTo("cloud_work_id", workId)
                    .equalTo("video_course_id", videoCourseId)
                    .equalTo("author", MelbeRixAccountHelper.getUserId())
                    .findFirst();
            if (work == null) return null;
            return work.clone(work);
        } finally {
            instance.close();
        }

    }

    /**
     * Removes entries that have neither a preview image file on disk nor a preview_url. For
     * example, a work with no file and preview_url "" is removed, while a work with no file but a
     * url is kept.
     */
    private void checkCoverEmpty(ArrayList<WorksRB> ret) {

        if (ret != null) {

            // Removal goes through the Iterator, because removing from the ArrayList inside a
            // for-each loop would throw ConcurrentModificationException.
            Iterator<WorksRB> iterator = ret.iterator();
            while (iterator.hasNext()) {

                WorksRB next = iterator.next();

                // Each entry costs one File.exists check on disk, and the network url is read only
                // when the local file is missing.
                String previewImagePath = ProjectPathUtils.previewImagePath(next.realmGet$id());

                File previewImageFile = new File(previewImagePath);

                if (!previewImageFile.exists()) {

                    String previewUrl = next.realmGet$preview_url();

                    if (TextUtils.isEmpty(previewUrl)) {
                        //本地封面 和 网络封面 都为空的话。就删掉该作品
                        iterator.remove();
                    }
                }
            }
        }
    }

    public Field getPrimaryKey(Class clazz) {

        Field[] declaredFields = clazz.getDeclaredFields();
        if (declaredFields != null) {
            for (Field field : declaredFields) {
                if (field.getAnnotation(PrimaryKey.class) != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * @param query     查询语法
     * @param field     字段
     * @param fieldData 值
     */
    public RealmQuery putFieldValue(RealmQuery query, Field field, Object fieldData) {
        // A null value adds no condition, which is how convert2Query skips unset fields.
        if (fieldData == null) return query;
        // Each boxed type goes to the equalTo overload of the same type. The String check comes
        // first, so text never falls into the later branches.
        if (fieldData instanceof String) {
            query.equalTo(field.getName(), String.valueOf(fieldData));
        } else if (fieldData instanceof Byte) {
            query.equalTo(field.getName(), (Byte) fieldData);
        } else if (fieldData instanceof byte[]) {
            query.equalTo(field.getName(), (byte[]) fieldData);
        } else if (fieldData instanceof Short) {
            query.equalTo(field.getName(), (Short) fieldData);
        } else if (fieldData instanceof Integer) {
            query.equalTo(field.getName(), (Integer) fieldData);
        } else if (fieldData instanceof Long) {
            query.equalTo(field.getName(), (Long) fieldData);
        } else if (fieldData instanceof Double) {
            query.equalTo(field.getName(), (Double) fieldData);
        } else if (fieldData instanceof Float) {
            query.equalTo(field.getName(), (Float) fieldData);
        } else if (fieldData instanceof Boolean) {
            query.equalTo(field.getName(), (Boolean) fieldData);
        } else if (fieldData instanceof Date) {
            query.equalTo(field.getName(), (Date) fieldData);
        } else {
            // Any other type, for example an enum or a Character, is compared as its
            // String.valueOf text.
            query.equalTo(field.getName(), String.valueOf(fieldData));
        }
        return query;
    }

    /**
     * Returns null for a null field or an access failure, and putFieldValue then adds no
     * condition. setAccessible lets private model fields be read.
     */
    public Object getFieldValue(Object object, Field field) {
        if (field == null) return null;
        try {
            if (!field.isAccessible()) field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T extends t> RealmQuery<T> convert2Query(Realm
                                                             realm, T
                                                             entity) {
        // When the primary key field exists and has a value, the query uses only that field.
        // Otherwise every declared field adds a condition: fields name="a" and count=0 give name
        // == "a" AND count == 0, because a primitive 0 is never null, while a null name would be
        // skipped.
        RealmQuery query = realm.where(entity.getClass());
        Field primaryKeyField = getPrimaryKey(entity.getClass());//主键
        Object primaryKey = getFieldValue(entity, primaryKeyField);//主键值
        //若找到主键及值，则可唯一定位该Bean，其余属性就忽略以提高性能
        if (primaryKeyField != null && primaryKey != null) {
            query = putFieldValue(query, primaryKeyField, primaryKey);
        } else {//否则分别设置各种参数
            Field[] declaredFields = entity.getClass().getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    Object object = getFieldValue(entity, field);
                    query = putFieldValue(query, field, object);
                }
            }
        }
        return query;
    }


    /**
     * 把 source 中的对象逐个 clone 成新对象并加入到集合 result 中
     *
     * @param source 真实数据集合
     * @param result 要返回的数据集合
     */
    private <T extends RealmClone<T>> void copy(
            List<T> source, List<T> result) {

        // A null or empty source leaves result untouched; the method only appends and never clears
        // result.
        if (source == null || source.size() == 0) {
            return;
        }

        // Null rows, and rows whose clone returns null, are skipped, so result can be shorter than
        // source.
        for (T next : source) {
            if (next == null) continue;

            T data = next.clone(next);
            if (data == null) continue;

            result.add(data);
        }
    }

    public <T extends t & RealmClone<T>> void findFirst(
            Class<T> clazz, RealmResult<T> result) {

        // The list is filled inside the background transaction and handed to the listener on
        // success; it stays empty when the table has no rows.
        ArrayList<T> data = new ArrayList<>();

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {

                // Only the first row is cloned, so the listener gets a list of zero or one
                // element.
                T t = realm.where(clazz).findFirst();
                if (t == null) return;
                T clone = t.clone(t);
                data.add(clone);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Loads every row of clazz and passes clones of them to the listener, with no filter or sort.
     */
    public <T extends t & RealmClone<T>> void findAll(Class<T> clazz,
                                                      RealmResult<T> result) {

        ArrayList<T> data = new ArrayList<>();

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<T> realmResults = realm.where(clazz).findAll();
                copy(realmResults, data);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }


    /**
     * Free works here are the current user's tool_type 0 works with video_course_id 0, newest
     * first, minus those with no cover.
     */
    public void findAllFreeWorks(RealmResult<WorksRB> result) {
        if (isRealmIsClose(result)) return;

        ArrayList<WorksRB> data = new ArrayList<>();

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<WorksRB> realmResults = realm.where(WorksRB.class)
                        .sort("update_time", Sort.DESCENDING)
                        .equalTo("video_course_id", 0L)
                        .equalTo("tool_type", 0)
                        .equalTo("author", MelbeRixAccountHelper.getUserId())
                        .findAll();
                copy(realmResults, data);
                checkCoverEmpty(data);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Complement of findAllFreeWorks: the same filters, but only works tied to a course, meaning a
     * non-zero video_course_id.
     */
    public void findAllCourseWorks(RealmResult<WorksRB> result) {
        if (isRealmIsClose(result)) return;

        ArrayList<WorksRB> data = new ArrayList<>();

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<WorksRB> realmResults = realm.where(WorksRB.class)
                        .sort("update_time", Sort.DESCENDING)
                        .notEqualTo("video_course_id", 0L)
                        .equalTo("tool_type", 0)
                        .equalTo("author", MelbeRixAccountHelper.getUserId())
                        .findAll();
                copy(realmResults, data);
                checkCoverEmpty(data);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * Async counterpart of getAllWorks with the same filters; like it, there is no author
     * condition, so works of every user are returned.
     */
    public void findAllWorks(RealmResult<WorksRB> result) {
        if (isRealmIsClose(result)) return;

        ArrayList<WorksRB> data = new ArrayList<>();

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<WorksRB> realmResults = realm.where(WorksRB.class)
                        .sort("update_time", Sort.DESCENDING)
                        .equalTo("tool_type", 0)
                        .findAll();
                copy(realmResults, data);
                checkCoverEmpty(data);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * 按课程和用户查找作品，补全缺失的作者和课程标题后返回
     */
    public void findAndUpdateWorkById(long id, String title, long uid, RealmResult<WorksRB> result) {
        // When no work matches the course and uid, the listener still gets onSuccess, with an
        // empty list.
        if (isRealmIsClose(result)) return;

        ArrayList<WorksRB> data = new ArrayList<>();

        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                WorksRB worksRB = realm.where(WorksRB.class)
                        .equalTo("video_course_id", id)
                        .equalTo("author", uid)
                        .findFirst();
                if (worksRB == null) return;

                if (worksRB.realmGet$author() == 0L) {
                    worksRB.realmSet$author(uid);
                }
                // The title is filled only when the stored one is empty, so a title already on the
                // row is kept.
                if (TextUtils.isEmpty(worksRB.realmGet$video_course_title())) {
                    worksRB.realmSet$video_course_title(title);
                }
                // The clone is taken after the setters, so it already carries the filled values,
                // which are committed when execute returns.
                data.add(worksRB.clone(worksRB));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * 查询免费课的信息
     *
     * @param result RealmResult
     */
    public void findFreeCourse(RealmResult<FreeCourseDB> result) {
        // Returns clones of all stored free-course rows. Unlike findFreeCourseById, it does not
        // call isRealmIsClose first.
        List<FreeCourseDB> data = new ArrayList<>();
        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<FreeCourseDB> freeCourseDBS = realm.where(FreeCourseDB.class)
                        .findAll();
                copy(freeCourseDBS, data);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * 查询免费课的信息
     *
     * @param courseId 课号
     * @param result   RealmResult
     */
    public void findFreeCourseById(String courseId, RealmResult<FreeCourseDB> result) {

        if (isRealmIsClose(result)) return;

        List<FreeCourseDB> data = new ArrayList<>();
        Realm instance = realm();
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FreeCourseDB freeCourseDB = realm.where(FreeCourseDB.class)
                        .equalTo("course_id", courseId)
                        .findFirst();

                // findFirst may return null. copy skips null entries, so an unknown courseId
                // reaches the listener as an empty list rather than a list holding null.
                List<FreeCourseDB> arr = new ArrayList<>();
                arr.add(freeCourseDB);
                copy(arr, data);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                instance.close();
                if (result != null) result.onSuccess(data);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                instance.close();
                if (result != null) result.onError(error);
            }
        });
    }

    /**
     * 根据 packageId 查询快捷入口
     */
    public FastEnterDB findFastEnter(long packageId) {
        // Runs on the calling thread and outside a transaction, so the caller gets its answer
        // directly rather than through a listener.
        Realm instance = realm();
        try {
            // Returns a clone, as the findProject methods do, or null when no row has this
            // packageId; the instance is closed in finally before the caller receives it.
            FastEnterDB projectDb = instance.where(FastEnterDB.class).equalTo("packageId", packageId).findFirst();
            return projectDb == null ? null : projectDb.clone(projectDb);
        } finally {
            instance.close();
        }
    }
}
