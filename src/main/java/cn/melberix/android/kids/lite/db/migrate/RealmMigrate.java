/*
 * Upgrades an existing Realm database schema, step by step, when the stored schema version is
 * older than the app's. migrate reads the schema from the DynamicRealm and runs the private step
 * methods v2 through v5 as a chain, each adding the classes and fields its version introduced.
 * Most added fields belong to WorksRB, so these steps must stay in line with the fields that model
 * class declares.
 */
package cn.melberix.android.kids.lite.db.migrate;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmMigrate implements RealmMigration {

    /**
     * Moves a version-2 schema to version 3. WorksRB gains author and video_course_title,
     * MaterialDB is dropped if present, and up to four tables are created. WorksRB is used
     * directly without a null check, so this step expects that class to exist.
     */
    private void v2(RealmSchema schema){
        RealmObjectSchema WorksRB = schema.get("WorksRB");
        WorksRB.addField("author", long.class);
        WorksRB.addField("video_course_title", String.class);

        if(schema.get("MaterialDB") != null){
            schema.remove("MaterialDB");
        }
        // The two key/value material tables are created only when absent, so a schema that already
        // has them keeps them untouched.
        if(schema.get("SceneMaterialDB") == null){
            schema.create("SceneMaterialDB")
                    .addField("key", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("value", String.class);
        }
        if(schema.get("SpriteMaterialDB") == null){
            schema.create("SpriteMaterialDB")
                    .addField("key", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("value", String.class);
        }

        RealmObjectSchema FastEnterDB = schema.create("FastEnterDB");
        FastEnterDB.addField("packageId", long.class, FieldAttribute.PRIMARY_KEY);
        FastEnterDB.addField("isClick", boolean.class);

        RealmObjectSchema FreeCourseDB = schema.create("FreeCourseDB");
        FreeCourseDB.addField("course_id", String.class, FieldAttribute.PRIMARY_KEY);
        FreeCourseDB.addField("term_id", String.class);
        FreeCourseDB.addField("work_bcm_url", String.class);
        FreeCourseDB.addField("work_preview_url", String.class);
        FreeCourseDB.addField("work_id_online", String.class);
        FreeCourseDB.addField("study_status", boolean.class);
    }

    /**
     * Adds bcm_url to WorksRB when that class exists, and creates the MathCourseResDB table keyed
     * by path.
     */
    private void v3(RealmSchema schema){
        // add bcm_url
        RealmObjectSchema WorksRB = schema.get("WorksRB");
        if(WorksRB != null){
            WorksRB.addField("bcm_url", String.class);
        }

        // add math local resource
        RealmObjectSchema MathCourseResDB = schema.create("MathCourseResDB");
        MathCourseResDB.addField("path", String.class, FieldAttribute.PRIMARY_KEY);
        MathCourseResDB.addField("link", String.class);
        MathCourseResDB.addField("math_course_id", String.class);
        MathCourseResDB.addField("size", int.class);
        MathCourseResDB.addField("md5", String.class);
    }

    /**
     * Adds the cloud and course link fields to WorksRB, only if that class is present.
     */
    private void v4(RealmSchema schema){
        RealmObjectSchema WorksRB = schema.get("WorksRB");
        if(WorksRB != null){
            WorksRB.addField("cloud_work_id", long.class);
            WorksRB.addField("course_step_id", String.class);
            WorksRB.addField("course_link_id", String.class);
            WorksRB.addField("preview_url", String.class);
            WorksRB.addField("course_term_id", String.class);
        }
    }

    private void v5(RealmSchema schema){
        RealmObjectSchema WorksRB = schema.get("WorksRB");
        if(WorksRB != null){
            WorksRB.addField("tool_type", int.class);
        }
    }

    /**
     * Each if block runs one step and then bumps oldVersion, so the blocks fall through. A
     * database at version 2 runs v2, v3, v4 and v5 in order, while one at version 4 runs only v4
     * and v5. Versions below 2 or above 5 match no block and are left as they are, and newVersion
     * is not read.
     */
    @Override
    /*
        migrate database in app
        - when update app from older version to new version, this func will be called
        * */
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if(oldVersion == 2){
            v2(schema);
            oldVersion++;
        }

        if(oldVersion == 3){
            v3(schema);
            oldVersion++;
        }

        if(oldVersion == 4){
            v4(schema);
            oldVersion++;
        }

        if(oldVersion == 5){
            v5(schema);
        }
    }


}
