/*
 * Starts the Spring Boot application, which scans this package for configuration, entities and
 * components.
 */
package com.example.nto;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class NtoApplication {

    public static void main(String[] args) {
        SpringApplication.run(NtoApplication.class, args);
    }
}
