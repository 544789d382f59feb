/*
 * Maps the system table to a JPA entity keyed by a Boolean, holding one version string. Unlike the
 * other entities here, it has no base class, audit fields or change events.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Single row holding the database version (checked before login, so it has no audit columns).
 */
@Entity
@Table(name = "system")
public class System implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A Boolean key allows at most two distinct non-null ids.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Boolean systemID;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 15)
    private String version;

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public System() {
    }

    public System(Boolean systemID) {
        this.systemID = systemID;
    }

    public Boolean getSystemID() {
        return systemID;
    }

    /**
     * Assigns directly with no property-change event.
     */
    public void setSystemID(Boolean systemID) {
        this.systemID = systemID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (systemID != null ? systemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Inside package entity the simple name System resolves to this class rather than
        // java.lang.System, so the test matches only this entity.
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        if ((this.systemID == null && other.systemID != null) || (this.systemID != null && !this.systemID.equals(other.systemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.System[ systemID=" + systemID + " ]";
    }
}
