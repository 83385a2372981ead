CREATE TABLE IF NOT EXISTS items(id INT PRIMARY KEY, name VARCHAR(64), price DOUBLE PRECISION);
MERGE INTO items KEY(id) VALUES (1, 'apple', 0.5), (2, 'bread', 2.25), (3, 'cheese', 7.0);
