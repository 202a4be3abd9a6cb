/*
 * Continuation carrying four untyped slots plus a mode, so one class can resume several
 * multi-argument steps in offline queries, object saving and user handling. Each constructor
 * stores its arguments into b, c, d and e in its own order. then() casts those slots back
 * according to the mode, so a constructor and mode that don't match throw ClassCastException when
 * the task completes.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class p0_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Despite the parameter names, value goes to d, key to e and database to c; modes 0 and 1 read
     * them back in that slot layout.
     */
    public p0_2(OfflineStore store, Object value, Object key, ParseSQLiteDatabase database, int mode){
        this.a = mode;
        this.b = store;
        this.d = value;
        this.e = key;
        this.c = database;

    }

    public p0_2(ParseUser pUser, String key, Map map, Object database, int mode) {
        this.a = mode;
        this.b = pUser;
        this.e = key;
        this.d = map;
        this.c = database;

    }

    /**
     * Fixes mode 2; the two AtomicBooleans land in d and c in that order, and ParseObject.I
     * receives them as d then c.
     */
    public p0_2(Capture capture, AtomicBoolean value, AtomicBoolean database, String key) {
        this.a = 2;
        this.b = capture;
        this.d = value;
        this.c = database;
        this.e = key;
    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:{
                OfflineStore source = (OfflineStore) this.b;
                String key = (String) this.e;
                ParseSQLiteDatabase database1 = (ParseSQLiteDatabase) c;
               return OfflineQueryLogic.a(source, d, key, database1, task);
            }
            case 1:
                return OfflineStore.g0((OfflineStore) b,
                        (ParseObject) d,
                        (ParseQuery.State) e,
                        (ParseSQLiteDatabase) c, task
                );
            case 2:
                return ParseObject.I((Capture) b,
                        (AtomicBoolean) d,
                        (AtomicBoolean) c,
                        (String) e,
                        task);
            case 3:
                // Mode 3 reads c as a String, so the constructor's database argument must be a
                // String here, whereas mode 4 reads that same slot as a Map.
                return ParseUser.c0((ParseUser) b,(String) e,(String) c,(Map) d,task);
            case 4:
            default:
                return ParseUser.s0((ParseUser)b,(String)e,(Map)d,(Map)c,task);
        }
    }
}
