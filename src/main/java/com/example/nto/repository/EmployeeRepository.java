/*
 * Spring Data repository for employees; findByLogin returns null when no login matches.
 */
package com.example.nto.repository;

import com.example.nto.entity.Employee;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmployeeRepository extends JpaRepository<Employee, Long> {
    Employee findByLogin(String login);
}
