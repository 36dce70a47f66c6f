/*
 * Protects every HTTP request with Basic authentication. Spring looks up the login in the employee
 * table through the user details bean and checks the password with the BCrypt encoder bean.
 * /api/auth is removed from the filter chain so it can handle the header itself.
 */
package com.example.nto.config;

import com.example.nto.entity.Employee;
import com.example.nto.repository.EmployeeRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityCustomizer;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // With CSRF off, PATCH calls need only the Basic header. Any authenticated user passes
        // this rule, so no role limit is applied here.
        http.csrf().disable()
                .authorizeRequests().anyRequest().authenticated()
                .and()
                .httpBasic();
        return http.build();
    }

    // /api/auth checks the Basic header itself, so Spring's Basic filter must not answer it first
    @Bean
    public WebSecurityCustomizer webSecurityCustomizer() {
        return web -> web.ignoring().antMatchers("/api/auth");
    }

    @Bean
    public UserDetailsService userDetailsService(EmployeeRepository employeeRepository) {
        return login -> {
            Employee employee = employeeRepository.findByLogin(login);
            // Turning a missing employee into UsernameNotFoundException makes Basic authentication
            // answer 401.
            if (employee == null) {
                throw new UsernameNotFoundException("User not found: " + login);
            }
            // roles() adds the ROLE_ prefix to the stored role. Status is not checked here, so a
            // blocked employee still passes this filter.
            return User.withUsername(employee.getLogin())
                    .password(employee.getPassword())
                    .roles(employee.getRole())
                    .build();
        };
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }
}
