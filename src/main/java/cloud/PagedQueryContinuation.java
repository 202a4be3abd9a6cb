package cloud;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * Collects every row of a query read in pages of 1000 (the query's limit): each full page asks for
 * the next one, and a short page ends with all rows collected.
 */
public final class PagedQueryContinuation<T extends ParseObject> implements Continuation<List<T>, Task<List<T>>> {
    public final ArrayList<T> loaded;
    public final ParseQuery<T> query;
    public final int skip;

    public PagedQueryContinuation(ArrayList<T> loaded, ParseQuery<T> query, int skip) {
        this.loaded = loaded;
        this.query = query;
        this.skip = skip;
    }

    @Override
    public Task<List<T>> then(Task<List<T>> task) {
        List<T> page = task.getResult();
        loaded.addAll(page);
        if (page.size() < 1000) {
            return Task.forResult(loaded);
        }
        query.setSkip(skip + 1000);
        return query.findInBackground().onSuccessTask(new PagedQueryContinuation<>(loaded, query, skip + 1000));
    }
}
