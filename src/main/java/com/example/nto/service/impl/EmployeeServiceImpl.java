/*
 * Implements the employee operations on the employee and code repositories, building each one on
 * the Optional lookup by login. Password checks use BCrypt, door opening first checks that the
 * code belongs to the login, and changes are saved through the loaded employee.
 */
package com.example.nto.service.impl;

import com.example.nto.entity.Employee;
import com.example.nto.repository.CodeRepository;
import com.example.nto.repository.EmployeeRepository;
import com.example.nto.service.EmployeeService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class EmployeeServiceImpl implements EmployeeService {

    private final EmployeeRepository employeeRepository;
    /**
     * Created here, not injected; matches() hashes the raw password with the salt stored in the
     * saved BCrypt hash and compares the results.
     */
    private final BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
    private final CodeRepository codeRepository;

    public EmployeeServiceImpl(EmployeeRepository employeeRepository, CodeRepository codeRepository) {
        this.employeeRepository = employeeRepository;
        this.codeRepository = codeRepository;
    }

    @Override
    public List<Employee> findAll() {
        return employeeRepository.findAll();
    }

    @Override
    public Optional<Employee> findByLogin(String login) {
        // Turns the repository's null for an unknown login into an empty Optional, which each
        // caller in this class tests before use.
        return Optional.ofNullable(employeeRepository.findByLogin(login));
    }

    @Override
    public boolean validateCode(String login, long code) {
        return codeRepository.existsByValueAndEmployeeLogin(code, login);
    }

    @Override
    public boolean validateCode(long code) {
        return codeRepository.existsByValue(code);
    }

    @Override
    public boolean openDoor(String login, long code) {

        // The code check runs first, so a wrong code returns false without touching the employee.
        if (!validateCode(login, code)) {
            return false;
        }

        Optional<Employee> employeeOpt = findByLogin(login);
        if (employeeOpt.isPresent()) {
            Employee employee = employeeOpt.get();
            employee.setLastVisit(LocalDateTime.now());
            employee.setLastEntryCode(code);
            employee.setEntryMethod("QR");
            employeeRepository.save(employee);
            return true;
        }

        return false;
    }

    @Override
    public boolean authenticate(String login, String rawPassword) {
        Optional<Employee> employee = findByLogin(login);
        if (employee.isPresent() && !employee.get().isBlocked()) {
            return passwordEncoder.matches(rawPassword, employee.get().getPassword());
        }
        return false;
    }

    @Override
    public void toggleBlockStatus(String login) {
        Optional<Employee> employee = findByLogin(login);
        employee.ifPresent(emp -> {
            // Writes "works" when the employee counts as blocked and "blocked" otherwise, so each
            // call flips the state; an unknown login does nothing.
            emp.setStatus(emp.isBlocked() ? "works" : "blocked");
            employeeRepository.save(emp);
        });
    }
}
