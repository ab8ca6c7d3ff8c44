package app.conference;

import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.pjsip.Pjsua;
import org.pjsip.utils.PjSipException;

/**
 * Manages time sequenced account registrations and its deletions.
 */
public final class PjsuaAccountManager {

    private final Pjsua pjsua;

    private final String tag = "PjsuaMultipleAccountsManager";

    private final AtomicInteger accountIdCounter = new AtomicInteger(-1);

    private final ArrayList<Integer> accountIds = new ArrayList<>();

    /**
     * A single thread runs every add and delete. They execute in submission order, and the id list
     * is only touched on that thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public PjsuaAccountManager(Pjsua pjsua) {
        this.pjsua = pjsua;
    }

    /**
     * Returns the account id counter, which deleteAllAccountsSync resets to -1.
     */
    public final AtomicInteger getAccountIdCounter() {
        return accountIdCounter;
    }

    /**
     * This method is intended to store the current accountId to the accounts list so that
     * the manager can later call for remove after accountDelete is called.
     *
     * @param accountId a parameter used to add the specific account to accountIds list
     *
     */
    public final void addAccountIdSync(final int accountId) {
        // The sync methods block the caller until the task has run on the executor thread.
        FutureTask<Void> runnableFutureTask = new FutureTask<>(() -> {
            accountIds.add(accountId);
        }, null);
        executor.execute(runnableFutureTask);
        try {
            // If the wait is interrupted the method returns, and the queued task may still run
            // afterwards.
            runnableFutureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is intended to delete all active accounts sequentually through the executor
     * so that the call for delete for any account is after its registration;
     * and then it resets the accountIdCounter too;
     */
    public final void deleteAllAccountsSync() {
        FutureTask<Void> runnableFutureTask = new FutureTask<>(() -> {
            Logger.debug(tag, "Delete all accounts");

            // A failed delete is only logged. Its id is still dropped when the list is cleared
            // below.
            for (int accountId : accountIds) {
                try {
                    Logger.debug(tag, "Delete all accounts: delete account with id " + accountId);
                    pjsua.accountDelete(accountId);
                    Logger.debug(tag, "Delete all accounts: deleted account " + accountId);
                } catch (PjSipException e) {
                    Logger.debug(tag, "Delete all accounts: unable to delete account " + accountId);
                    e.printStackTrace();
                }
            }

            // clear the accountIds list
            accountIds.clear();

            // The counter returns to its initial value -1 only after every queued delete has been
            // attempted.
            accountIdCounter.set(-1);
        }, null);

        executor.execute(runnableFutureTask);

        try {
            runnableFutureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is intended to delete an account through the executor.
     *
     * @param accountId a paramater used to make a call for accountDelete
     *
     */
    public final void deleteAccount(final int accountId) {
        // Unlike the sync methods this returns at once. The delete runs after anything already
        // queued, such as a pending add.
        executor.execute(() -> {
            try {
                Logger.debug(tag, "Delete account: with id " + accountId);
                // TODO skip if the runnable already added by  deleteAllAccountsSync
                pjsua.accountDelete(accountId);
                Logger.debug(tag, "Delete account: deleted account with id " + accountId);

                // The id leaves the list only when the delete succeeded. Integer.valueOf makes
                // this a removal by value, not by index.
                accountIds.remove(Integer.valueOf(accountId));

                Logger.debug(tag, "Delete account: Accounts list after account deletion " + accountIds);
            } catch (PjSipException e) {
                Logger.debug(tag, "Delete account: unable to delete account " + accountId);
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes every account this manager added (see deleteAllAccountsSync).
     */
    public final void clearAccount() {
        deleteAllAccountsSync();
    }
}
