/*
 * Continuation with three untyped slots that resumes steps in offline query matching, the offline
 * store and the pinning eventually queue. The general constructor maps owner to c, target to d and
 * database to b. then() casts those back per mode, so the mode must agree with the argument types
 * or then() throws ClassCastException. Any mode above 5, or below 0, runs
 * ParsePinningEventuallyQueue.h.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.LinkedList;
import java.util.List;

public final class s0_2 implements Continuation {
    // selects the branch run by then()
    public final int a;
    public final Object d;
    public final Object c;
    public final Object b;

    public s0_2(Object owner, Object target, Object database, int mode){
        this.a = mode;
        this.c = owner;
        this.d = target;
        this.b = database;

    }


    /**
     * Fixes mode 2 for the capture-plus-matcher case, using the same slot layout as the general
     * constructor.
     */
    public s0_2(Capture capture, OfflineQueryLogic.ConstraintMatcher constraintMatcher, ParseSQLiteDatabase database) {
       this.a = 2;
       this.d = capture;
       this.c = constraintMatcher;
       this.b = database;

    }

    @Override
    public final Object then(Task task) {
        switch (a){
            case 0:
                return OfflineQueryLogic$6.a((OfflineQueryLogic.ConstraintMatcher) c, (ParseObject) d, (ParseSQLiteDatabase) b, task);
            case 1:
                return OfflineStore.E((OfflineStore) c,(List)d,(ParseSQLiteDatabase) b,task);
            case 2:{
                return OfflineStore.e((Capture) d, (OfflineQueryLogic.ConstraintMatcher) c, (ParseSQLiteDatabase) b,task);
            }
            case 3:{
                return OfflineStore.x((OfflineStore)c,(LinkedList)d,(ParseSQLiteDatabase)b,task);
            }
            // Mode 4 reads the owner slot c as a String rather than as a store or matcher.
            case 4:return OfflineStore.t((String)c,(Capture)d,(ParseSQLiteDatabase)b,task);
            case 5:
                // In modes 5 and 6 the b slot holds an operation set or a String, not a database.
                return ParsePinningEventuallyQueue.i((ParsePinningEventuallyQueue)c,(EventuallyPin)d,(ParseOperationSet)b,task);
            case 6:
            default:
                return ParsePinningEventuallyQueue.h((ParsePinningEventuallyQueue)c,(EventuallyPin)d, (String)b, task);

        }
    }
}
