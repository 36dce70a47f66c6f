/*
 * Spring Data queries, derived from the method names, that report whether a code value exists at
 * all or for the employee with a given login.
 */
package com.example.nto.repository;

import com.example.nto.entity.Code;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CodeRepository extends JpaRepository<Code, Long> {
    boolean existsByValue(long code);
    boolean existsByValueAndEmployeeLogin(long code, String login);
}
