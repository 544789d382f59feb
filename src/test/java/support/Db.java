/*
 * Lazily builds one shared EntityManagerFactory for unit PU and hands out a new EntityManager on
 * each call. loginAdmin keeps its manager open for LoginInfo, while exec and single close theirs
 * after one native statement; exec runs its statement inside a committed transaction.
 */
package support;

import common.LoginInfo;

import entity.User;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/** The database the program uses (persistence unit PU), with the seeded admin logged in as MainMDI logs in. */
public final class Db {

    private static EntityManagerFactory factory;

    private Db() {
    }

    /**
     * This is synchronized so that a first call from two threads cannot build two factories.
     */
    public static synchronized EntityManager em() {
        if (factory == null) {
            factory = Persistence.createEntityManagerFactory("PU");
        }
        return factory.createEntityManager();
    }

    public static EntityManager loginAdmin() {
        EntityManager em = em();
        // The manager is returned open because LoginInfo keeps it with the user, and find yields
        // null if no admin row exists.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        return em;
    }

    /** Runs a native statement in its own transaction (test data set-up and clean-up). */
    public static int exec(String sql, Object... params) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            javax.persistence.Query q = em.createNativeQuery(sql);
            for (int i = 0; i < params.length; i++) {
                // Positions start at 1, so params[0] binds to ?1.
                q.setParameter(i + 1, params[i]);
            }
            int n = q.executeUpdate();
            em.getTransaction().commit();
            return n;
        } finally {
            em.close();
        }
    }

    public static Object single(String sql, Object... params) {
        EntityManager em = em();
        try {
            javax.persistence.Query q = em.createNativeQuery(sql);
            for (int i = 0; i < params.length; i++) {
                q.setParameter(i + 1, params[i]);
            }
            // getSingleResult throws when the query returns no row or more than one.
            return q.getSingleResult();
        } finally {
            em.close();
        }
    }
}
