/*
 * JPA entity for one employee row. It holds the credentials and role read by the security lookup,
 * plus a status and last-visit fields that only change through their setters.
 */
package com.example.nto.entity;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Employee {

    /**
     * Filled in by the database's identity column on insert, so it stays null until the row is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String login;

    private String password;

    private String role;

    private String status;

    private LocalDateTime lastVisit;

    /**
     * Stays null until a door opening is recorded; the refusal test expects it to be empty.
     */
    private Long lastEntryCode;

    private String entryMethod;

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Only the exact value "blocked" returns true, so a null or any other status counts as not
     * blocked.
     */
    public boolean isBlocked() {
        return "blocked".equals(status);
    }

    public LocalDateTime getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(LocalDateTime lastVisit) {
        this.lastVisit = lastVisit;
    }

    public Long getLastEntryCode() {
        return lastEntryCode;
    }

    public void setLastEntryCode(Long lastEntryCode) {
        this.lastEntryCode = lastEntryCode;
    }

    public String getEntryMethod() {
        return entryMethod;
    }

    public void setEntryMethod(String entryMethod) {
        this.entryMethod = entryMethod;
    }
}
