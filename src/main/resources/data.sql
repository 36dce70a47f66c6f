INSERT INTO employee (login, password, role, status) VALUES
    ('admin', '$2a$10$Jk7Novx4wGmanInNCKOnFe78lThep0eu/ONMCbVOSkaBqJVHSfS02', 'ADMIN', 'works'),
    ('ivanov', '$2a$10$4HXISjXWS7ggsAOhv9WC2enET5FYCx.FUIqgJIIlmlk43NxRrN5Nq', 'USER', 'works'),
    ('petrov', '$2a$10$cPE/tbGxCz/L8rAZYHsX6OzZtVbURvWGL3A/vrskpH/lt7vCqE/Ta', 'USER', 'works');

INSERT INTO code (value, employee_id) VALUES
    (1234567890123456789, (SELECT id FROM employee WHERE login = 'ivanov')),
    (987654321098765432, (SELECT id FROM employee WHERE login = 'petrov'));
