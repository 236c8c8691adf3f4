/*
 * Runs work on one shared background thread and hands each result to a callback on the main
 * thread. Because the executor has a single thread, submitted works run one at a time in
 * submission order.
 */
package pl.cydavan.fibo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Bg {

  private static final ExecutorService EXEC = Executors.newSingleThreadExecutor();

  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  public interface Work<T> {
    T run();
  }

  public interface Done<T> {
    void done(T result);
  }

  public static <T> void run(Work<T> work, Done<T> done) {
    run(null, work, done);
  }

  public static <T> void run(Runnable before, Work<T> work, Done<T> done) {
    // Runs synchronously on the caller's thread before the work is queued.
    if (before != null) before.run();
    EXEC.execute(() -> {
      T result = work.run();
      MAIN.post(() -> done.done(result));
    });
  }

  private Bg() {}
}
