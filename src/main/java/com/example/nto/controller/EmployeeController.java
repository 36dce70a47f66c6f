/*
 * Serves the employee REST endpoints under /api: a login check from a Basic Authorization header,
 * per-employee info, the admin list of all employees, admin block toggling, and door opening with
 * an entry code. Handlers pass their input to EmployeeService and turn the boolean or Optional
 * they get back into a status of 200, 401, 403 or 404 with a text or entity body. @PreAuthorize
 * checks run before a handler, so the checks inside getUserInfo and openDoor only narrow access
 * further.
 */
package com.example.nto.controller;

import com.example.nto.entity.Employee;
import com.example.nto.service.EmployeeService;

import java.util.Base64;
import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class EmployeeController {

    private final EmployeeService employeeService;

    public EmployeeController(EmployeeService employeeService) {
        this.employeeService = employeeService;
    }

    // Аутентификация
    @GetMapping("/auth")
    public ResponseEntity<String> authenticate(@RequestHeader("Authorization") String authHeader) {
        String[] credentials;
        try {
            // Drops the first six characters, the length of the "Basic " scheme prefix, then
            // decodes the Base64 rest and splits once on the first colon, so "user:a:b" gives
            // login "user" and password "a:b"; a header under six characters or invalid Base64
            // lands in the catch as 401.
            credentials = new String(Base64.getDecoder().decode(authHeader.substring(6))).split(":", 2);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return ResponseEntity.status(401).body("Invalid login or password");
        }
        String login = credentials[0];
        // A decoded value with no colon yields one element, so the password becomes empty.
        String password = credentials.length > 1 ? credentials[1] : "";

        if (employeeService.authenticate(login, password)) {
            return ResponseEntity.ok("Authenticated successfully");
        } else {
            return ResponseEntity.status(401).body("Invalid login or password");
        }
    }

    // Получение информации о сотруднике
    @PreAuthorize("isAuthenticated()")
    @GetMapping("/{login}/info")
    public ResponseEntity<?> getUserInfo(@PathVariable String login, Authentication authentication) {
        Optional<Employee> employee = employeeService.findByLogin(login);

        // Unknown logins get 404 before any permission check, since this branch is skipped and the
        // final return runs.
        if (employee.isPresent()) {
            Employee requestedUser = employee.get();
            String currentUserLogin = authentication.getName();

            // Проверяем, является ли текущий пользователь администратором
            boolean isAdmin = authentication.getAuthorities().stream()
                    .anyMatch(grantedAuthority -> grantedAuthority.getAuthority().equals("ROLE_ADMIN"));

            // Администратор может видеть информацию о всех, обычный пользователь - только о себе
            if (isAdmin || currentUserLogin.equals(requestedUser.getLogin())) {
                return ResponseEntity.ok(requestedUser);
            } else {
                return ResponseEntity.status(403).body("Access denied");
            }
        }
        return ResponseEntity.status(404).body("User not found");
    }

    // Получение всех сотрудников (только для администратора)
    @PreAuthorize("hasRole('ADMIN')")
    @GetMapping("/workers")
    public ResponseEntity<?> getAllWorkers() {
        return ResponseEntity.ok(employeeService.findAll());
    }

    // Блокировка/разблокировка сотрудника (только для администратора)
    @PreAuthorize("hasRole('ADMIN')")
    @PatchMapping("/{login}/block")
    public ResponseEntity<String> toggleBlockStatus(@PathVariable String login) {
        // Checked here because the service toggle does nothing for an unknown login, which would
        // otherwise still report success.
        if (employeeService.findByLogin(login).isEmpty()) {
            return ResponseEntity.status(404).body("User not found");
        }
        employeeService.toggleBlockStatus(login);
        return ResponseEntity.ok("User " + login + " status changed");
    }

    // Открытие двери
    @PreAuthorize("isAuthenticated()")
    @PatchMapping("/{login}/open")
    public ResponseEntity<String> openDoor(@PathVariable String login, @RequestBody Long code, Authentication authentication) {
        Optional<Employee> employee = employeeService.findByLogin(login);

        // The && chain short-circuits: the path login must equal the caller's own name, the
        // employee must exist and not be blocked, and only then does the service check the code
        // and record the visit, so failed checks write nothing; every failure, an unknown login
        // included, answers 403.
        if (authentication.getName().equals(login) && employee.isPresent() && !employee.get().isBlocked() && employeeService.openDoor(login, code)) {
            return ResponseEntity.ok("Door opened");
        } else {
            return ResponseEntity.status(403).body("Access denied");
        }
    }
}
