/*
 * Shows per-thread localization and a hand-off between two threads. Main starts a worker that sets
 * its own thread's locale to French, loads the Greetings bundle chain through ThreadLocalization,
 * and then takes jobs one at a time from a shared BlockingQueue that main fills. The worker
 * registers each job in a shared ObjectManager under identifier "job", type 1 and its loop index,
 * prints a greeting, and at the end counts the registrations. Main joins the worker and then
 * prints the locale it sees itself.
 */
import com.valtarex.lib.util.BlockingQueue;
import com.valtarex.lib.util.ObjectManager;
import com.valtarex.lib.util.ThreadLocalization;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A worker thread that speaks French takes jobs that the main thread hands it through a
 * BlockingQueue, greets each one from its own bundle chain and registers it with an ObjectManager.
 */
public class GreetingWorker
{
    public static class Greetings extends ListResourceBundle
    {
        @Override
        protected Object[][] getContents()
        {
            // The French bundle below has no "done" key, so in the worker that lookup falls back
            // to this base text.
            return new Object[][] { { "hello", "Hello" }, { "done", "Jobs registered" } };
        }
    }

    public static class Greetings_fr extends ListResourceBundle
    {
        @Override
        protected Object[][] getContents()
        {
            return new Object[][] { { "hello", "Bonjour" } };
        }
    }

    public static void main(String[] args) throws Exception
    {
        final BlockingQueue queue = new BlockingQueue();
        final ObjectManager registry = new ObjectManager();
        final String[] jobs = { "alpha", "beta", "gamma" };

        Thread worker = new Thread(() -> {
            // This must run before getBundle so that the bundle is chosen for the worker's locale
            // and not the default.
            ThreadLocalization.setLocale(Locale.FRENCH);
            ResourceBundle bundle = ThreadLocalization.getBundle(Greetings.class.getName(), GreetingWorker.class.getClassLoader());
            try
            {
                // The loop runs exactly jobs.length times, once for each add in main, so every
                // remove gets one job.
                for (int i = 0; i < jobs.length; i++)
                {
                    String job = (String) queue.remove();
                    registry.registerObject("job", 1, i, job);
                    System.out.println(ThreadLocalization.getLocale() + ": " + bundle.getString("hello") + ", " + job);
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the worker without printing the count line.
                return;
            }
            System.out.println(bundle.getString("done") + ": " + registry.findObjectsByIdAndType("job", 1).length);
        });
        worker.start();
        for (String job : jobs)
            queue.add(job);
        worker.join();
        System.out.println("main thread keeps " + ThreadLocalization.getLocale());
    }
}
