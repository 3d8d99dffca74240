/*
 * A request body that pairs a user ID with one nested credential of type, resource, version and
 * token. The flat setters create that credential on first use, so callers can fill it field by
 * field without building it themselves. The flat getters read through to it and return null while
 * none exists.
 */
package com.draritor.ownNgobrol2.model.api;

public class SelfCredentialRequest {

    private String userID;
    private Credential credential;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Credential getCredential() {
        return credential;
    }

    /**
     * Replacing the credential discards any values the flat setters had already put into the
     * previous object.
     */
    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    /**
     * Each flat setter creates an empty Credential only if none exists yet, so the four setters
     * can be called in any order and all fill the same object.
     */
    public void setType(String type) {
        if (credential == null) {
            credential = new Credential();
        }
        credential.setType(type);
    }

    public void setVersion(String version) {
        if (credential == null) {
            credential = new Credential();
        }
        credential.setVersion(version);
    }

    public void setToken(String token) {
        if (credential == null) {
            credential = new Credential();
        }
        credential.setToken(token);
    }

    public void setResource(String resource) {
        if (credential == null) {
            credential = new Credential();
        }
        credential.setResource(resource);
    }

    /**
     * Returns null rather than throwing when no credential has been set or created yet; reads the
     * inner object's field directly.
     */
    public String getType() {
        return credential == null ? null : credential.type;
    }

    public String getVersion() {
        return credential == null ? null : credential.version;
    }

    public String getToken() {
        return credential == null ? null : credential.token;
    }

    public String getResource() {
        return credential == null ? null : credential.resource;
    }

    /**
     * Non-static inner class, so every Credential belongs to an enclosing SelfCredentialRequest;
     * code outside this class needs an outer instance to construct one.
     */
    class Credential {

        private String type;
        private String resource;
        private String version;
        private String token;


        /**
         * Used by the lazy flat setters; all four fields start null.
         */
        public Credential() {

        }

        public Credential(String type, String resource, String version, String token) {
            this.type = type;
            this.resource = resource;
            this.version = version;
            this.token = token;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
