package br.com.torririo.caf.cache.impl;

import java.io.Serializable;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implementação de um Cache por meio de um Maps.
 */
public class Cache implements Runnable {
    /**
     * This is not the Cache interface, but CacheImpl refers to it by the same simple name. Every
     * instance runs its own daemon sweeper thread. The default timeout is 5 * 60 * 1000 = 300,000
     * ms.
     */
    static              long    timeoutDefault = 5 * 60 * 1000;  // 5 Minutos.
    /**
     * Sweep interval: 60 * 1000 = 60,000 ms. The thread reads it before each sleep; setSleep
     * interrupts the current sleep, so a new interval applies at once.
     */
    static              long    sleepDefault   = 60 * 1000;      // 1 Minuto. 
    protected           long    timeout        = timeoutDefault;
    protected           long    sleep          = sleepDefault;
    /**
     * Hashtable rejects null keys and values. Its single calls are synchronized on the table, not
     * on this Cache.
     */
    Map contents = new Hashtable ();

    public Cache() {
        // temos que iniciar a thread startada do Cache quando temos um timeout
        // default
        start ();
    }
     
    /**
     * Define um timeout customizado para os itens no cache. O argumento
     * ao construtor define o timeout do cache (em milésimos de segundos).
     */
    public Cache(long timeout) {
        // Must be set before start(), which starts no thread when the timeout is negative. Entries
        // of such an instance are never swept.
        this.timeout = timeout;
        start ();
    }
     

    /**
     * Define o tempo em milésimos de segundos para considerar um timeout.
     */
    public void setTimeout (long msec) { timeout = msec; }

    /**
     * Define o tempo em milésimos de segundos para a thread executar.
     */
    public void setSleep (long msec) { sleep = msec; if (t != null) t.interrupt (); }

    public void put (Object key, Object data) {
        // 1 = expiração pelo último acesso
        put (key, data, 1);
    }
      
    /**
     * Returns the live key view, not a copy, so later puts and sweeps show through it. The lock
     * covers only this call.
     */
    public synchronized Set getKeySet() {
    	return contents.keySet();
    }

    /**
     * Replaces any earlier entry for the key and resets both its entered and accessed times.
     */
    public synchronized void put (Object key, Object data, int expirationPolicy) {
        Entry entry = new Entry (data, expirationPolicy);
        contents.put (key, entry);
    }
     
    /**
     * get never checks expiry. Because test() accepts everything, an entry past its timeout is
     * still returned until the sweeper removes it.
     */
    public synchronized Object get (Object key) {
        if (key == null) {
            return null;
        }
        // Tenta pegar a entrada do bucket
        Entry entry = (Entry) contents.get (key);
        boolean load = false;
         
        if (entry != null) {
            // testa para ver se a entrada é boa
            if (test (key, entry)) {
                // getData refreshes the accessed time, which is what keeps a policy-1 entry alive.
                return entry.getData ();
            }
        }

        // a entrada não existe ou não é válida, tenta carregar uma nova
        Object data = load (key);
        // The base load() returns null, so a miss stays a miss and nothing is stored.
        if (data == null) {
            return null;
        }
        // coloque o item no bucket
        put (key, data);
        return data;
    }
     
    public Entry getEntry (Object key) {
        Entry entry = (Entry) contents.get (key);
        return entry;
    }
     
    public long getEntered (Object key) {
        Entry entry = (Entry) contents.get (key);
        if (entry == null) {
            return 0;
        }
        return entry.entered;
    }
     
    public long getAccessed (Object key) {
        Entry entry = (Entry) contents.get (key);
        if (entry == null) {
            return 0;
        }
        return entry.accessed;
    }
     
    public int getSize () {
        return contents.size ();
    } 

    public void clearCache() {
        contents.clear();
    }
    
    public Map getMap () {
        return Collections.unmodifiableMap (contents);
    }
     
    public void remove (Object key) {
        contents.remove (key);
    }
     
    /**
     * Hooks for subclasses. By default every stored entry is accepted and no missing value is
     * loaded.
     */
    public boolean test (Object key, Entry current) {
        return true;
    }
     
    public Object load (Object key) {
        return null;
    }
     
    public class Entry {
        Object data;
        long entered;
        long accessed;
        int expirationPolicy;
         
        Entry (Object data, int expirationPolicy) {
            this.data = data;
            // Both times start equal, so an entry that is never read expires at the same moment
            // under either policy.
            entered = accessed = System.currentTimeMillis ();
            this.expirationPolicy = expirationPolicy;
        }

        public Object getData () {
              accessed = System.currentTimeMillis ();
              return data;
        }
         
        /**
         * Returns the value without touching the accessed time, so inspecting an entry does not
         * prolong it.
         */
        public Object getDataClean () {
              return data;
        }

        public long getEntered () {
            return entered;
        }

        public long getAccessed () {
            return accessed;
        }
    }

    Thread t = null;
    boolean doStop = false;
    /**
     * A negative timeout starts no thread. Calling stop() first ensures one instance never has two
     * sweepers. doStop is reset afterwards because stop() leaves it true. A daemon thread does not
     * keep the JVM alive.
     */
    void start () {
        if (timeout < 0) return;
            stop ();
            t = new Thread (this);
            t.setDaemon (true);
            doStop = false;
            t.start ();
    }

    void stop () {
        // Blocks the caller, polling every 10 ms, until the sweeper has exited. The interrupt cuts
        // its sleep short.
        while (t != null) {
            doStop = true;
            t.interrupt ();
            if (t.isAlive ()) {
                try {
                    Thread.sleep (10);
                }
                catch (InterruptedException ie) {
                }
            }
            else {
                t = null;
            }
        }
    }
     
    public void run () {
        while (!doStop) {
            try {
                Thread.sleep (sleep);
            }
            catch (InterruptedException ie) {
            }
            // An interrupt also lands here, so the stop flag is checked again before sweeping.
            if (doStop) break;
            long now = System.currentTimeMillis ();
            // Expired keys are gathered without the instance lock and then removed under it.
            Iterator keyIterator = new Vector (contents.keySet ()).iterator ();
            Vector remove = new Vector ();
            while (keyIterator.hasNext ()) {
                Object key = keyIterator.next ();
                Entry entry = (Entry) contents.get (key);
                if (entry != null && expire (key, entry, now)) remove.addElement (key);
            }
            synchronized (this) {
                for (int i = 0; i < remove.size (); i++) {
                    Object o = remove.elementAt (i);
                    Entry e = (Entry) contents.get (o);
                    contents.remove (o);
                }
            }
        }
    }

    protected boolean expire (Object key, Entry entry, long now) {
         
        // 2 = expiração pelo momento da inserção
        if (entry.expirationPolicy == 2) {
            // An entry expires only when elapsed time is strictly above timeout, and this is
            // checked only at sweeps. With timeout and sleep both 60,000 ms, an entry put right
            // after a sweep survives the next one (60,000 is not above 60,000) and is removed at
            // about 120,000 ms.
            if ((now - entry.entered) > timeout) {
                return true;
            }
        }

        // 1 = expiração pelo último acesso
        if (entry.expirationPolicy == 1) {
            if ((now - entry.accessed) > timeout) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * This is an inner class, so creating one needs an enclosing Cache instance. Two keys are
     * equal when their strings are equal or both null. A null string hashes to 0.
     */
    public class StringKey implements Serializable {

        private String s;

        public StringKey(String s) {
            this.s = s;
        }

        public int hashCode() {
            return s == null ? 0 : s.hashCode();
        }

        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof StringKey))
                return false;
            else if (s == null)
                return ((StringKey) obj).s == null;
            else
                return s.equals(((StringKey) obj).s);
        }
    }

}
