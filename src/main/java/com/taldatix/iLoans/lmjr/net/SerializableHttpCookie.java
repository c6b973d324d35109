/*
 * Wraps a java.net.HttpCookie, which is not Serializable itself, so that Java serialization can
 * store it. writeObject streams the cookie's fields one by one, and readObject reads them back in
 * the same order into a new HttpCookie. getCookie returns that rebuilt cookie after
 * deserialization and the wrapped cookie otherwise.
 */
package com.taldatix.iLoans.lmjr.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * 用于持久化保存cookie
 */
public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    //the underlying cookie
    private final transient HttpCookie cookie;
    /**
     * Only readObject sets this field, because it cannot assign the final cookie field; after
     * deserialization, cookie is null since it is transient.
     */
    private transient HttpCookie restoredCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * The reads must mirror writeObject exactly: name, value, comment, comment URL, domain, max
     * age (long), path, port list, version (int), secure, discard. Reordering either side corrupts
     * every field after the change.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();

        //deserialize transient fields
        this.restoredCookie = new HttpCookie(name, value);
        this.restoredCookie.setComment((String) in.readObject());
        this.restoredCookie.setCommentURL((String) in.readObject());
        this.restoredCookie.setDomain((String) in.readObject());
        this.restoredCookie.setMaxAge(in.readLong());
        this.restoredCookie.setPath((String) in.readObject());
        this.restoredCookie.setPortlist((String) in.readObject());
        this.restoredCookie.setVersion(in.readInt());
        this.restoredCookie.setSecure(in.readBoolean());
        this.restoredCookie.setDiscard(in.readBoolean());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        HttpCookie cookie = getCookie();
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());

        //serialize transient fields
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    public HttpCookie getCookie() {
        return restoredCookie != null ? restoredCookie : cookie;
    }
}
